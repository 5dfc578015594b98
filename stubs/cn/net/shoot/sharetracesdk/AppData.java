package cn.net.shoot.sharetracesdk;

/**
 * Stand-in for the ShareTrace install-attribution SDK, which no registry serves: the parameters
 * that came with the link this app was installed from.
 */
public class AppData {
    private final String paramsData;

    public AppData(String paramsData) {
        this.paramsData = paramsData;
    }

    public String getParamsData() {
        return paramsData;
    }

    @Override
    public String toString() {
        return "AppData{paramsData=" + paramsData + "}";
    }
}
