// Stand-in for the Tencent map SDK's lbssearch BaseObject: the common type of the search results.
package com.tencent.lbssearch.httpresponse;

public class BaseObject {
}
