package mvp;

import com.solviria.offscreen.base.page.PageId;

/** A page that a presenter is attached to. */
public interface PageView {
    PageId getPageId();
}
