/*
 * Shows one text message in a dialog, with a button that closes it. newInstance puts the text into
 * the fragment's arguments, and onViewCreated reads it back from there into the content view.
 */
package com.talviren.ssczlib.module.tikuan.dialog

import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.talviren.ssczlib.R

class TiShiDialogFragment : DialogFragment() {

    companion object {
        /**
         * The latest newInstance text. Each dialog shows its own from its arguments, which are
         * kept when the fragment is recreated.
         */
        var contentStr = ""

        /**
         * Writes the text both to the arguments and to contentStr; only the arguments are read
         * when the view is built.
         */
        fun newInstance(content: String) : TiShiDialogFragment{
            val fragment = TiShiDialogFragment()
            fragment.arguments = Bundle().apply { putString("content", content) }
            contentStr = content
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.s_fragment_dialog_ti_shi, null)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // If the arguments lack "content", the view gets null text.
        view.findViewById<TextView>(R.id.tvContent).text = arguments?.getString("content")
        view.findViewById<TextView>(R.id.tvQueDing).setOnClickListener {
            dismiss()
        }
    }

}
