package report

import mvp.PageView

/**
 * The report page (ReportActivity) that ReportPresenter drives.
 */
interface ReportView : PageView
