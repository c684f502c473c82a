package com.melvavel.common.event

/**
 * 新人解锁事件
 */
class NewComersUnlockEvent(

)
