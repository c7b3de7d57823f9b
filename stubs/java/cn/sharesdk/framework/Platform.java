// Stand-in for the ShareSDK class cn.sharesdk.framework.Platform (ShareSDK is not served by any
// registry). Nothing is shared here; a platform is only known by its name.
package cn.sharesdk.framework;

public abstract class Platform {

    public abstract String getName();
}
