/*
 * Event pairing a message string with a MessageType and an EventCode, which default to
 * UPDATE_COLORING and DEFAULT when not supplied.
 */
package com.studio.pixel.colorart.bean;

public final class MessageEvent {
    public EventCode eventCode = EventCode.DEFAULT;
    public String message = "";
    public MessageType messageType = MessageType.UPDATE_COLORING;

    public enum EventCode {
        DEFAULT(-1),
        PIXEL_ACTIVITY(10001),
        PERMISSION_ALBUM(20001);

        private EventCode(int code) {
        }
    }

    public enum MessageType {
        NONE("none"),
        UPDATE_COLORING("pic_update"),
        WORK_DELETE("pic_del"),
        SHOW_ADS("show_ads"),
        CREATE_PIC("create_pic"),
        CLOSE("close"),
        ONPAUSE_MAINACTIVITY("onpause_mainactivity"),
        ONRESTART_MAINACTIVITY("onrestart_mainactivity");

        private MessageType(String value) {
        }
    }

    /**
     * Leaves eventCode at DEFAULT.
     */
    public MessageEvent(String message, MessageType messageType) {
        this.message = message;
        this.messageType = messageType;
    }

    @Override
    public final String toString() {
        // For message hi and type CLOSE this gives message=hi,MessageType=CLOSE; eventCode is not
        // included.
        String text = new StringBuffer().append("message=").append(this.message).append(",MessageType=").append(this.messageType.name()).toString();
        return text;
    }

    /**
     * Delegates to the two-argument constructor, then sets eventCode.
     */
    public MessageEvent(String message, MessageType messageType, EventCode eventCode) {
        this(message, messageType);
        this.eventCode = eventCode;
        this.message = message;
        this.messageType = messageType;
    }
}
