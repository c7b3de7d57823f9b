package unnamed;

/**
 * A form host that items may ask to show or hide its progress view while they load.
 */
public interface ClickListener extends ItemHost {

    void showProgressView(boolean clearAloneView, boolean alertHide);

    void hiddenProgressView(boolean clearAloneView, boolean showOtherViews);
}
