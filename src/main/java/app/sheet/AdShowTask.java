package app.sheet;

import com.startapp.sdk.adsbase.StartAppAd;

/**
 * fragment.getActivity() is read when the task runs, not when it is built.
 */
public class AdShowTask implements Runnable
{
    public final PItemBottomSheet fragment;

    public AdShowTask(PItemBottomSheet fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void run()
    {
        StartAppAd.showAd(fragment.getActivity());
    }
}
