/*
 * Holds sixteen text fields describing a viewing session and its room, game and server, and
 * renders them as a JSON-style object through toString. Nothing is parsed or checked here. The
 * constructor and setters store whatever strings they receive, and toString writes every field
 * whether it was set or not. Unlike the other models it carries no @Keep or @JSONField
 * annotations, and its field names already match the keys toString writes.
 */
package cn.teldero.livesdk.home.model;

public class PostExtraInfo {
    private String account;                   //账号
    private String op_id;            //运营商
    private String game_id;               //游戏ID
    private String app_id;               //游戏应用ID
    private String server_id;            //服务器ID
    private String role_id;              //角色ID
    private String platform;             //平台类型
    private String time;                //观看时长
    private String view_time;           //进入直播间时间
    private String room_type;            //房间类型
    private String anchor_account;      //主播账号
    private String room_id;              //房间id
    private String table_type;           //房间种类
    private String sdk_version;          //sdk版本号
    private String platform_type;        //平台类型（类目）
    private String receive_time;        //接收时间

    /**
     * Leaves every field null, so toString then writes each key with the text null inside quotes.
     */
    public PostExtraInfo() {
    }

    /**
     * Every argument is a String taken in field order, so two swapped arguments still compile and
     * quietly land under the wrong keys. time and view_time, for example, sit next to each other
     * and are easy to mix up.
     */
    public PostExtraInfo(String account, String op_id, String game_id,
                         String app_id, String server_id, String role_id,
                         String platform, String time, String view_time,
                         String room_type, String anchor_account, String room_id,
                         String table_type, String sdk_version, String platform_type, String receive_time) {

        this.account = account;
        this.op_id = op_id;
        this.game_id = game_id;
        this.app_id = app_id;
        this.server_id = server_id;
        this.role_id = role_id;
        this.platform = platform;
        this.time = time;
        this.view_time = view_time;
        this.room_type = room_type;
        this.anchor_account = anchor_account;
        this.room_id = room_id;
        this.table_type = table_type;
        this.sdk_version = sdk_version;
        this.platform_type = platform_type;
        this.receive_time = receive_time;

    }

    public String getAccount() {
        return account;
    }

    /**
     * Setters do no checks, so an empty or null value is stored as it is and shows up unchanged in
     * toString.
     */
    public void setAccount(String account) {
        this.account = account;
    }

    public String getOp_id() {
        return op_id;
    }

    public void setOp_id(String op_id) {
        this.op_id = op_id;
    }

    public String getGame_id() {
        return game_id;
    }

    public void setGame_id(String game_id) {
        this.game_id = game_id;
    }

    public String getApp_id() {
        return app_id;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public String getServer_id() {
        return server_id;
    }

    public void setServer_id(String server_id) {
        this.server_id = server_id;
    }

    public String getRole_id() {
        return role_id;
    }

    public void setRole_id(String role_id) {
        this.role_id = role_id;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    /**
     * Returns the stored string; no unit or format is applied or enforced here.
     */
    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getView_time() {
        return view_time;
    }

    public void setView_time(String view_time) {
        this.view_time = view_time;
    }

    public String getRoom_type() {
        return room_type;
    }

    public void setRoom_type(String room_type) {
        this.room_type = room_type;
    }

    public String getAnchor_account() {
        return anchor_account;
    }

    public void setAnchor_account(String anchor_account) {
        this.anchor_account = anchor_account;
    }

    public String getRoom_id() {
        return room_id;
    }

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }

    public String getTable_type() {
        return table_type;
    }

    public void setTable_type(String table_type) {
        this.table_type = table_type;
    }

    public String getSdk_version() {
        return sdk_version;
    }

    public void setSdk_version(String sdk_version) {
        this.sdk_version = sdk_version;
    }

    public String getPlatform_type() {
        return platform_type;
    }

    public void setPlatform_type(String platform_type) {
        this.platform_type = platform_type;
    }

    public String getReceive_time() {
        return receive_time;
    }

    public void setReceive_time(String receive_time) {
        this.receive_time = receive_time;
    }

    /**
     * Builds the text by plain concatenation in field order rather than through a JSON library.
     * Each value is placed verbatim between double quotes, so a null becomes the quoted string
     * "null", and quotes or backslashes inside a value are copied as they are. With only account
     * set to a1, for example, the output begins {"account":"a1","op_id":"null" and ends
     * ,"receive_time":"null"}.
     */
    @Override
    public String toString() {
        return "{" +
                "\"account\":\"" + account + '\"' +
                ",\"op_id\":\"" + op_id + '\"' +
                ",\"game_id\":\"" + game_id + '\"' +
                ",\"app_id\":\"" + app_id + '\"' +
                ",\"server_id\":\"" + server_id + '\"' +
                ",\"role_id\":\"" + role_id + '\"' +
                ",\"platform\":\"" + platform + '\"' +
                ",\"time\":\"" + time + '\"' +
                ",\"view_time\":\"" + view_time + '\"' +
                ",\"room_type\":\"" + room_type + '\"' +
                ",\"anchor_account\":\"" + anchor_account + '\"' +
                ",\"room_id\":\"" + room_id + '\"' +
                ",\"table_type\":\"" + table_type + '\"' +
                ",\"sdk_version\":\"" + sdk_version + '\"' +
                ",\"platform_type\":\"" + platform_type + '\"' +
                ",\"receive_time\":\"" + receive_time + '\"' +
                '}';
    }
}
