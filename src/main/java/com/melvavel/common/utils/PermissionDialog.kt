/*
 * A DialogFragment whose texts travel in its arguments Bundle. The Builder fills the Bundle and
 * onViewCreated reads it, so the texts survive recreation. The click listeners are plain fields
 * set after build, so a recreated dialog has none and its buttons only close it.
 */
package com.melvavel.common.utils

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.melvavel.common.R

/**
 * Asks the user to switch a permission or service on: a title, a message, a cancel button and a
 * confirm button with the given text. Either button closes the dialog after its listener runs.
 */
class PermissionDialog : DialogFragment() {
    private var onConfirm: (() -> Unit)? = null
    private var onCancel: (() -> Unit)? = null

    fun setOnConfirmClickListener(listener: () -> Unit): PermissionDialog {
        onConfirm = listener
        return this
    }

    fun setOnCancelClickListener(listener: () -> Unit): PermissionDialog {
        onCancel = listener
        return this
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.common_dialog_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Throws when the dialog was not made by build, because build is what sets the arguments.
        val args = requireArguments()
        // the shared layout hides its title until one is set, as CommonDialog.setTitle does
        view.findViewById<TextView>(R.id.title).apply { text = args.getString(KEY_TITLE); visibility = View.VISIBLE }
        // With no content, the text view is left empty.
        view.findViewById<TextView>(R.id.content).text = args.getString(KEY_CONTENT)
        // With no right text, the confirm button keeps the layout's own text.
        args.getString(KEY_RIGHT_TEXT)?.let { view.findViewById<TextView>(R.id.ok_txt).text = it }
        view.findViewById<View>(R.id.ok).setOnClickListener {
            // The listener runs before dismiss, while the fragment is still attached.
            onConfirm?.invoke()
            dismiss()
        }
        view.findViewById<View>(R.id.cancel).setOnClickListener {
            onCancel?.invoke()
            dismiss()
        }
    }

    class Builder {
        private val args = Bundle()

        fun setTitle(title: String): Builder {
            args.putString(KEY_TITLE, title)
            return this
        }

        fun setContent(content: String): Builder {
            args.putString(KEY_CONTENT, content)
            return this
        }

        fun setRightText(rightText: String): Builder {
            args.putString(KEY_RIGHT_TEXT, rightText)
            return this
        }

        fun build(): PermissionDialog {
            val dialog = PermissionDialog()
            // Each build gives a new fragment that uses this builder's Bundle as its arguments.
            dialog.arguments = args
            return dialog
        }
    }

    companion object {
        private const val KEY_TITLE = "title"
        private const val KEY_CONTENT = "content"
        /**
         * The Builder and onViewCreated share these keys, so changing one side alone loses that
         * text.
         */
        private const val KEY_RIGHT_TEXT = "right_text"

        fun newBuilder(): Builder = Builder()
    }
}
