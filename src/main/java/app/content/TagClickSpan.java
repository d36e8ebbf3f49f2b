/*
 * Clickable span for a tag inside displayed text: tapping it opens the channel screen built from
 * that tag, using the presenter's context.
 */
package app.content;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.core.models.content.details.Tag;
import it.qualebex.qualebex.ui.activities.ChannelActivity;
import it.qualebex.qualebex.ui.content.TextPresenter;

public final class TagClickSpan extends ClickableSpan {

    public final TextPresenter presenter;
    public final Tag tag;

    public TagClickSpan(TextPresenter presenter, Tag tag) {
        super();
        this.presenter = presenter;
        this.tag = tag;
    }

    @Override
    public void onClick(View widget) {
        ChannelActivity.start(new Channel(tag), presenter.context);
    }

    @Override
    public void updateDrawState(TextPaint ds) { }
}
