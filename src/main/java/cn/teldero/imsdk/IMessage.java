package cn.teldero.imsdk;

/**
 * 一条 IM 消息：收发双方、时间、本地编号与内容。
 */
public class IMessage {

    /** 消息内容（原始文本，通常为 JSON） */
    public static class MessageContent {
        private final String raw;

        public MessageContent(String raw) {
            this.raw = raw;
        }

        public String getRaw() {
            return raw;
        }
    }

    public long sender;
    public long receiver;
    public int timestamp;
    public boolean isOutgoing;
    public int msgLocalID;
    public MessageContent content;

    public void setContent(String raw) {
        this.content = new MessageContent(raw);
    }
}
