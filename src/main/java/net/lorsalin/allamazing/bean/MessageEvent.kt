/*
 * A message object that carries text, a message type and an event code. Both enums also take a
 * number or label when each constant is created. The two-argument constructor leaves eventCode at
 * DEFAULT. toString prints only the message and the type name.
 */
package net.lorsalin.allamazing.bean

class MessageEvent {
    // 类型码
    enum class EventCode(code:Int) {
        DEFAULT(-1),PIXEL_ACTIVITY(10001),PERMISSION_ALBUM(20001)
    }
    enum class MessageType(label:String) {
        NONE("none"),UPDATE_COLORING("pic_update"),UPDATE_PIC_TAG("pic_tag_update"),WORK_DELETE("pic_del"),SHOW_ADS("show_ads"),SHOW_ADS_REWARD("show_ads_reward"),CREATE_PIC("create_pic"), CLOSE("close"), ONPAUSE_MAINACTIVITY("onpause_mainactivity"), ONRESTART_MAINACTIVITY("onrestart_mainactivity")
        ;
    }
    constructor(message:String, messageType:MessageType){
        this.message = message;
        this.messageType = messageType;
        this.message = message;
    }
    /**
     * Delegates to the two-argument constructor first, then sets eventCode.
     */
    constructor(message:String, messageType:MessageType, eventCode:EventCode) : this(message, messageType){
        this.eventCode = eventCode;
        this.message = message;
        this.messageType = messageType;
    }
    // 消息数据
    @JvmField
    var message:String = ""
    // 事件码
    @JvmField
    var eventCode:EventCode = EventCode.DEFAULT
    // 消息类型
    @JvmField
    var messageType:MessageType = MessageType.UPDATE_COLORING;

    /**
     * For example, this gives "message=x,MessageType=CLOSE".
     */
    override fun toString(): String {
        val stringBuffer = StringBuffer()
        stringBuffer.append("message=").append(message).append(",").append("MessageType=").append(messageType.name)
        return stringBuffer.toString()
    }
}
