// Stand-in for the anti-cheat SDK's callback type.
package com.wellbia.garlarex;

public class GarlarexClientSystem {
    public interface Callback {
        void OnHackDetected(int errorCode, String message);

        void OnLog(String message);

        int SendPacket(byte[] bytes);
    }
}
