package cn.teldero.imsdk.imsdk;

public interface RoomMessageObserver {
    public void onRoomMessage(RoomMessage rm);
}
