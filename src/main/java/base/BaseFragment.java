package base;

import app.home.BaseTrackFragment;

/** A fragment of the home screen that leaves the back key to its host. */
public abstract class BaseFragment extends BaseTrackFragment {
    @Override
    public boolean consumeBack() {
        return false;
    }
}
