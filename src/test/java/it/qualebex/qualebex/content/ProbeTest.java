package it.qualebex.qualebex.content;

import java.util.ArrayList;
import java.util.List;

import android.content.Intent;
import it.qualebex.qualebex.BackendTestCase;
import it.qualebex.qualebex.ui.content.ContentActivity;
import org.junit.Test;
import org.robolectric.Robolectric;

@org.robolectric.annotation.Config(qualifiers = "w400dp-h3000dp")
public class ProbeTest extends BackendTestCase {
    static void dump(android.view.View v, String ind) {
        String id = v.getId() > 0x7f000000 ? v.getResources().getResourceEntryName(v.getId()) : "";
        System.out.println("DUMP " + ind + v.getClass().getSimpleName() + " " + id + " vis=" + v.getVisibility() + " " + v.getWidth() + "x" + v.getHeight()
            + (v instanceof android.widget.TextView ? " '" + ((android.widget.TextView) v).getText() + "'" : ""));
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) dump(((android.view.ViewGroup) v).getChildAt(i), ind + "  ");
    }

    @Test
    public void probe() {
        it.qualebex.qualebex.ui.activities.MainActivity main = Robolectric.buildActivity(it.qualebex.qualebex.ui.activities.MainActivity.class).setup().get();
        waitUntil("main", () -> main.getBottomBarHandler() != null);
        server.clearRequests();
        ContentActivity.openUrl("https://www.localnews.example/~shared/do/api/mobile-app/item/show/?id=1001", 0, main);
        Intent intent = org.robolectric.Shadows.shadowOf(main).getNextStartedActivity();
        ContentActivity a = Robolectric.buildActivity(ContentActivity.class, intent).setup().get();
        long until = System.currentTimeMillis() + 4000;
        waitUntil("x", () -> System.currentTimeMillis() > until);
        List<String> t = new ArrayList<>();
        collectTexts(a.getWindow().getDecorView(), t);
        dump(a.getWindow().getDecorView(), "");
        System.out.println("TEXTS " + t + " adapter=" + a.adapter);
        server.requests().forEach(r -> System.out.println("REQ " + r));
    }
}
