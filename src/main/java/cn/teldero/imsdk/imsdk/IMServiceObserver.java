package cn.teldero.imsdk.imsdk;

public interface IMServiceObserver {
    public void onConnectState(IMService.ConnectState state);
}
