package cn.teldero.imsdk.imsdk;

/**
 * 聊天室（直播间）消息：发送者、房间号与内容。
 */
public class RoomMessage {
    public long sender;
    public long receiver;
    public String content;

    @Override
    public String toString() {
        return "RoomMessage{sender=" + sender + ", receiver=" + receiver + ", content=" + content + '}';
    }
}
