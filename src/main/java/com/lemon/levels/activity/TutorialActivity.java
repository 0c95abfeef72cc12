/*
 * Shows the how-to-play layout and fills its four tiles with fixed values: the first three get 1
 * and the fourth gets 2.
 */
package com.lemon.levels.activity;

import android.os.Bundle;

import com.lemon.levels.R;
import com.lemon.levels.view.TileView;

public class TutorialActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_tutorial);

        TileView b1 = findViewById(R.id.block1);
        TileView b2 = findViewById(R.id.block2);
        TileView b3 = findViewById(R.id.block3);
        TileView b4 = findViewById(R.id.block4);

        b1.setValue(1);
        b2.setValue(1);
        b3.setValue(1);
        b4.setValue(2);
    }
}
