// Stand-in for the device platform's remote-control connectivity service client (not available
// off-device). One remote device: its input descriptor, its category ids (10 remote, 11 IR blaster) and
// its game controller type (0 for a gamepad, -1 for none).
package com.amazon.connectivitymanager;

public class RemoteDevice {
    public static final int CATEGORY_REMOTE = 10;
    public static final int CATEGORY_IR_BLAST = 11;
    public static final int GAME_CONTROLLER_TYPE_GAMEPAD = 0;
    public static final int GAME_CONTROLLER_TYPE_NONE = -1;

    private final String mInputDescriptor;
    private final int[] mCategory;
    private final int mGameControllerType;

    public RemoteDevice(String inputDescriptor, int[] category, int gameControllerType) {
        mInputDescriptor = inputDescriptor;
        mCategory = category;
        mGameControllerType = gameControllerType;
    }

    public String getInputDescriptor() {
        return mInputDescriptor;
    }

    public int[] getCategory() {
        return mCategory;
    }

    public int getGameControllerType() {
        return mGameControllerType;
    }
}
