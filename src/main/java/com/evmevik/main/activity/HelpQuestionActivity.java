/*
 * Shows the help questions as a list. Two parallel arrays of fifteen strings are built, one of
 * question titles and one of answers. Entry i of each uses the matching resource number, and both
 * go to HelpQuestionAdapter.
 */
package com.evmevik.main.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.evmevik.main.R;

public class HelpQuestionActivity extends BaseActivity {
    private ListView questionListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitivity_help_question);
        questionListView = (ListView) findViewById(R.id.question_list);
        // The titles and the answers below must stay in the same order and count, because only
        // their position links a title to its answer. Both use numbers 0 to 12, then 14 and 15.
        String[] strarr = { getString(R.string.question0),
                getString(R.string.question1), getString(R.string.question2),
                getString(R.string.question3), getString(R.string.question4),
                getString(R.string.question5), getString(R.string.question6),
                getString(R.string.question7), getString(R.string.question8),
                getString(R.string.question9), getString(R.string.question10),
                getString(R.string.question11), getString(R.string.question12),
                getString(R.string.question14), getString(R.string.question15) };

        String[] conarr = { getString(R.string.question_0),
                getString(R.string.question_1), getString(R.string.question_2),
                getString(R.string.question_3), getString(R.string.question_4),
                getString(R.string.question_5), getString(R.string.question_6),
                getString(R.string.question_7), getString(R.string.question_8),
                getString(R.string.question_9), getString(R.string.question_10),
                getString(R.string.question_11), getString(R.string.question_12),
                getString(R.string.question_14), getString(R.string.question_15) };
        HelpQuestionAdapter helpQuestionAdapter = new HelpQuestionAdapter(this, strarr,
                conarr);
        questionListView.setAdapter(helpQuestionAdapter);
    }
}
