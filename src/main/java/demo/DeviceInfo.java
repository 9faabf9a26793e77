/*
 * Plain bean holding one device report. Callers fill it through the setters and read it back
 * through the getters, and toString prints every field for logs. Unset fields keep Java defaults:
 * null strings, 0 flags (meaning no) and 0.0 coordinates. Nothing here validates or links the
 * fields; each setter just stores its value.
 */
package demo;

/**
 * 风控上报的设备信息。int字段1表示是，0表示否。
 */
public class DeviceInfo {
    /**
     * The user the report belongs to, exactly as the caller gave it.
     */
    private String userId;
    /**
     * This field and emulator, hasSIM and the three installX fields hold 1 or 0; nothing here
     * rejects other values.
     */
    private int vpn;
    private int emulator;
    private int hasSIM;
    private String ip;
    private String brand;
    private String model;
    private String mac;
    private int installDY;
    private int installWX;
    private int installKS;
    /**
     * Stays 0.0 until a fix is stored, which cannot be told apart from a real coordinate of 0.0.
     */
    private double latitude;
    private double longitude;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Returns the int flag, not a boolean, despite the is prefix, so test it against 1.
     */
    public int isVPN() {
        return vpn;
    }

    public void setVPN(int vpn) {
        this.vpn = vpn;
    }

    public int isEmulator() {
        return emulator;
    }

    public void setEmulator(int emulator) {
        this.emulator = emulator;
    }

    public int isHasSIM() {
        return hasSIM;
    }

    public void setHasSIM(int hasSIM) {
        this.hasSIM = hasSIM;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public int isInstallDY() {
        return installDY;
    }

    public void setInstallDY(int installDY) {
        this.installDY = installDY;
    }

    public int isInstallWX() {
        return installWX;
    }

    public void setInstallWX(int installWX) {
        this.installWX = installWX;
    }

    public int isInstallKS() {
        return installKS;
    }

    public void setInstallKS(int installKS) {
        this.installKS = installKS;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    @Override
    public String toString() {
        // Unset strings print as 'null' inside quotes; numbers print as stored.
        return "DeviceInfo{" +
                "userId='" + userId + '\'' +
                ", vpn=" + vpn +
                ", emulator=" + emulator +
                ", hasSIM=" + hasSIM +
                ", ip='" + ip + '\'' +
                ", brand='" + brand + '\'' +
                ", model='" + model + '\'' +
                ", mac='" + mac + '\'' +
                ", installDY=" + installDY +
                ", installWX=" + installWX +
                ", installKS=" + installKS +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                '}';
    }
}
