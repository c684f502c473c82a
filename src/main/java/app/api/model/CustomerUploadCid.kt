/*
 * Request body passed to ApiService.uploadCustomerUser as one object.
 */
package app.api.model

data class CustomerUploadCid(
    val token: String,
    val appCode: String,
    val externalUserId: String,
    val cid: String,
    val mobileSystem: String,
)
