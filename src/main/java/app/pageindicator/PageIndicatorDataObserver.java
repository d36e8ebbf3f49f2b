/*
 * DataSetObserver bound to one PageIndicatorView; whenever the observed data set reports a change,
 * onChanged calls the view's g() method.
 */
package app.pageindicator;

import android.database.DataSetObserver;
import android.os.Handler;

import com.rd.PageIndicatorView;

public final class PageIndicatorDataObserver extends DataSetObserver
{
    public final PageIndicatorView pageIndicator;

    public PageIndicatorDataObserver(PageIndicatorView pageIndicator)
    {
        super();
        // The view is fixed at construction, so one observer serves exactly one indicator.
        this.pageIndicator = pageIndicator;
    }

    @Override
    public final void onChanged()
    {
        PageIndicatorView pageIndicator = this.pageIndicator;
        Handler handler = PageIndicatorView.f;
        pageIndicator.g();
    }
}
