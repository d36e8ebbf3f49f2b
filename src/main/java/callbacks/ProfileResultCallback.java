/*
 * Serves two callbacks from one object. As a MultipleCoreRequests listener it merges the like
 * lists returned by several requests into one ParsedResponse. As a MeasureView listener it crops a
 * text view's text to the measured size. Both methods cast the untyped target and payload fields,
 * so the instance has to be built with the pair that matches the role it is registered for, or the
 * casts throw ClassCastException.
 */
package callbacks;

import android.view.ViewGroup;

import it.qualebex.qualebex.core.models.Like;
import it.qualebex.qualebex.ui.utils.MeasureView;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.network.CoreController;
import it.qualebex.network.MultipleCoreRequests;

import java.util.ArrayList;
import java.util.List;

/**
 * Proxy for:
 *
 * <ol>
 *     <li value="3">LikeCtrl.fetchIds: unisce i like letti dominio per dominio</li>
 *     <li value="4">QualeBexTextView.setCroppedTextAndWrapToContent: taglia il testo all'altezza misurata e poi si adatta al contenuto</li>
 * </ol>
 */
public final class ProfileResultCallback implements MultipleCoreRequests.MultipleCoreRequestsResponse, MeasureView.OnMeasureListener {
    /**
     * Request array or text view, depending on the role.
     */
    public final Object target;
    /**
     * ParsedResponse for the merged likes, or the text to crop.
     */
    public final Object payload;
    public final int kind;

    public ProfileResultCallback(Object target, Object payload, int kind) {
        this.target = target;
        this.payload = payload;
        this.kind = kind;
    }

    @Override // it.qualebex.network.MultipleCoreRequests.MultipleCoreRequestsResponse
    public final void onAllFinished(boolean finished) {
        // 3: LikeCtrl
        MultipleCoreRequests.CtrlRequest[] requests = (MultipleCoreRequests.CtrlRequest[]) this.target;
        CoreController.ParsedResponse<List<Like>> response = (CoreController.ParsedResponse<List<Like>>) this.payload;
        List<Like> likes = new ArrayList<>();
        String error = null;
        // Successful requests add their likes. A failed one only records its error, so when
        // several fail, the message of the last one in array order is kept.
        for (MultipleCoreRequests.CtrlRequest request : requests) {
            if (request.getResult() != null) {
                likes.addAll((List<Like>) request.getResult());
            } else {
                error = request.getError();
            }
        }
        // Reports an error only when the batch did not finish and nothing was collected. A partial
        // result, or an empty list after a finished batch, still goes to onSuccess. Example: three
        // requests, two failing and one returning two likes, give onSuccess with those two likes.
        if (!finished && likes.isEmpty()) {
            response.onError(error);
            return;
        }
        response.onSuccess(likes);
    }

    @Override // it.qualebex.qualebex.ui.utils.MeasureView.OnMeasureListener
    public final void onMeasure(int width, int height) {
        // 4: QualeBexTextView
        QualeBexTextView textView = (QualeBexTextView) this.target;
        CharSequence text = (CharSequence) this.payload;
        // Crops with the size handed to onMeasure first. It then sets the height to WRAP_CONTENT
        // so the view fits the cropped text; setLayoutParams is what applies the new height.
        textView.setText(textView.cropText(text, width, height));
        ViewGroup.LayoutParams params = textView.getLayoutParams();
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        textView.setLayoutParams(params);
    }
}
