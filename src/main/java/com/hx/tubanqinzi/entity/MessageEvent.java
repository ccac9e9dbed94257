package com.hx.tubanqinzi.entity;

/**
 * EventBus 消息
 * type "1" asks the "my classroom" list to delete the item at position; message carries its
 * class_id.
 */
public class MessageEvent {

    private String type;
    /**
     * Index into the list as it was when the event was posted; it points at the wrong item if the
     * list changed since.
     */
    private int position;
    private String message;

    public MessageEvent(String type, int position, String message) {
        this.type = type;
        this.position = position;
        this.message = message;
    }

    public String getType() {
        return type;
    }

    public int getPosition() {
        return position;
    }

    public String getMessage() {
        return message;
    }
}
