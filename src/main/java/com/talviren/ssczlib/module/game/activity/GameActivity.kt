/*
 * Game screen opened through start, which puts a game code and a display name into the intent.
 * onCreate reads both back, shows the name as the title and hands both values to the
 * LotteryGameFragment declared in the layout. The back button closes the screen.
 */
package com.talviren.ssczlib.module.game.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import com.talviren.commonlib.base.BaseActivity
import com.talviren.commonlib.kotlin.click
import com.talviren.ssczlib.R
import com.talviren.ssczlib.module.game.fragment.LotteryGameFragment

class GameActivity : BaseActivity() {
    companion object {
        fun start(context: Context, game: String, name: String) {
            val intent = Intent(context, GameActivity::class.java).apply {
                putExtra("game", game)
                putExtra("name", name)
            }
            context.startActivity(intent)
        }
    }

    var game = ""
    var name = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.s_activity_game2)
        // Both extras are expected to be present, as written by start.
        game = intent.getStringExtra("game")
        name = intent.getStringExtra("name")

        val tvTitle = findViewById<TextView>(R.id.tvTitle)
        tvTitle.text = name

        // The cast assumes R.id.gameFragment is a LotteryGameFragment that was already attached
        // when setContentView inflated the layout.
        val lotteryGameFragment = supportFragmentManager.findFragmentById(R.id.gameFragment) as LotteryGameFragment
        lotteryGameFragment.setNameAndGame(name, game)

        val btnBack = findViewById<ImageView>(R.id.btnBack)
        btnBack.click { finish() }

        val btnMenu = findViewById<ImageView>(R.id.btnMenu)
        btnMenu.click {

        }

        val ivRefresh = findViewById<ImageView>(R.id.ivRefresh)
        ivRefresh.click {

        }
    }
}
