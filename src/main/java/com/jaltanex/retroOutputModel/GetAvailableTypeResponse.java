/*
 * Holds four independent boolean flags, each read through an is-prefixed getter and written
 * through a setter, and toString prints them all. The constructor sets every flag, so the false
 * initialisers on the fields are always overwritten when an object is built through it.
 */
package com.jaltanex.retroOutputModel;

public class GetAvailableTypeResponse {
    /**
     * Fields are package-private and capitalised, while the accessors drop the Is prefix (isChat,
     * setChat). Bean-style property names therefore differ from the field names.
     */
    boolean IsChat = false;
    boolean IsVideo = false;
    boolean IsF2F = false;
    boolean IsAudio = false;

    public GetAvailableTypeResponse(boolean isChat, boolean isVideo, boolean isF2F, boolean isAudio) {
        IsChat = isChat;
        IsVideo = isVideo;
        IsF2F = isF2F;
        IsAudio = isAudio;
    }

    public boolean isChat() {
        return IsChat;
    }

    public void setChat(boolean chat) {
        IsChat = chat;
    }

    public boolean isVideo() {
        return IsVideo;
    }

    public void setVideo(boolean video) {
        IsVideo = video;
    }

    public boolean isF2F() {
        return IsF2F;
    }

    public void setF2F(boolean f2F) {
        IsF2F = f2F;
    }

    public boolean isAudio() {
        return IsAudio;
    }

    public void setAudio(boolean audio) {
        IsAudio = audio;
    }

    @Override
    public String toString() {
        return "GetAvailableTypeResponse{" +
                "IsChat=" + IsChat +
                ", IsVideo=" + IsVideo +
                ", IsF2F=" + IsF2F +
                ", IsAudio=" + IsAudio +
                '}';
    }
}
