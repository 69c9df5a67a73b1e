package app.ui.dialog

import com.afollestad.materialdialogs.MaterialDialog

/** The confirm dialogs are material-dialogs' MaterialDialog. */
typealias ConfirmDialog = MaterialDialog
