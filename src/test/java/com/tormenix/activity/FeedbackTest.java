/*
 * Tests the feedback form, opened from the personal tab or built directly, against the feedback
 * entries the test server records.
 */
package com.tormenix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;

import com.tormenix.AppTestCase;
import com.tormenix.R;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest extends AppTestCase {

	// J19
	@Test
	public void feedbackIsSentWithItsTypeAndTheScreenCloses() {
		logIn();
		IndexActivity index = startApp();
		click(index.getWindow().getDecorView(), R.id.tab_rb_personal);
		idleFor(100);
		click(index.getWindow().getDecorView(), R.id.person_feedback);
		FeedbackActivity feedback = follow(index, FeedbackActivity.class);
		View v = feedback.getWindow().getDecorView();
		// Surrounding spaces are trimmed before sending; the server records the content, the phone
		// and a third field, joined by bars.
		type(v, R.id.feedback_input, " 洗好的衬衫领口还有污渍 ");
		type(v, R.id.phone_input, "13900000000");
		click(v, R.id.submit_feedback_btn);
		waitFor(feedback::isFinishing);
		assertEquals("提交成功，感谢您的反馈", toast());
		assertEquals(Arrays.asList("洗好的衬衫领口还有污渍|13900000000|0"), server.feedbacks());
	}

	@Test
	public void feedbackNeedsOverTenCharactersAndAnElevenDigitPhone() {
		FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		View v = feedback.getWindow().getDecorView();
		// Trimmed, this text has exactly ten characters and is refused; the next text has eleven
		// and passes the length check, so the ten-digit phone is what fails.
		type(v, R.id.feedback_input, "  衬衫领口还有一些污渍  ");
		type(v, R.id.phone_input, "13900000000");
		click(v, R.id.submit_feedback_btn);
		assertEquals("请填写反馈内容,并且不低于10个字", toast());
		type(v, R.id.feedback_input, "衬衫领口还有一些污渍了");
		type(v, R.id.phone_input, "1390000000");
		click(v, R.id.submit_feedback_btn);
		assertEquals("请手机号码,并且是有效的联系方式", toast());
		// After a pause the screen is still open and the server holds no entry.
		idleFor(1000);
		assertFalse(feedback.isFinishing());
		assertEquals(Collections.emptyList(), server.feedbacks());
	}
}
