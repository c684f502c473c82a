/*
 * Message-center calls built on CommonModel rather than BaseModel. Unlike OrderDetailModel, which
 * shares that base, both methods return the ApiService Observable with no ioToMain step, so
 * callers must schedule them.
 */
package com.melvavel.minemodule.model

import app.net.api.ApiService
import com.melvavel.common.bean.BaseRep
import com.melvavel.common.cominterface.CommonModel
import com.melvavel.common.http.RetrofitFactory
import com.melvavel.minemodule.net.model.CustomerMsgBean
import com.melvavel.minemodule.net.model.MessageCenterBean
import app.shop.user.contract.MessageContract
import io.reactivex.rxjava3.core.Observable
import java.util.ArrayList

class MessageCenterModel: CommonModel(), MessageContract.MessageModel {

    /**
     * msgBean is sent through allReadAppMessages.
     */
    override fun sendCustomerMessage(msgBean: CustomerMsgBean): Observable<BaseRep<Any>> {
        return RetrofitFactory.instance.create(ApiService::class.java).allReadAppMessages(msgBean)
    }

    override fun fetchMessages(
        clientId: String,
        token: String
    ): Observable<BaseRep<ArrayList<MessageCenterBean>>> {
        // clientId and token are arguments rather than read from storage here, so callers must
        // supply both.
        return RetrofitFactory.instance.create(ApiService::class.java).getBusinessAndMsgNum(clientId, token)
    }


}
