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
         * The text lives in the companion, not in fragment arguments, so every instance shows the
         * value from the latest newInstance call, even after recreation.
         */
        var contentStr = ""

        fun newInstance(content: String) : TiShiDialogFragment{
            val fragment = TiShiDialogFragment()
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
        view.findViewById<TextView>(R.id.tvContent).text = contentStr
        view.findViewById<TextView>(R.id.tvQueDing).setOnClickListener {
            dismiss()
        }
    }

}
