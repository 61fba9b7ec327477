package cn.teldero.imsdk.imsdk;

public interface NotificationMessageObserver {
    public void onNotificationMessage(String notification);
}
