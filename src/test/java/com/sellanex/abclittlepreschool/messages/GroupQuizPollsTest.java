/*
 * Covers the group chat, quiz and polls modules for a teacher account. setUp resets the backend
 * and logs in, and the tile test only checks the refusal toasts. The other tests start each
 * module's screens directly with start, building the Intent extras or model objects by hand. Each
 * screen leads to the next through getNextStartedActivity and AppTestSupport.launch, so every
 * check reads the activity that the previous click started. Row texts come from
 * MessagesTestSupport.rows, which joins a row's visible TextView texts with " | ".
 */
package com.sellanex.abclittlepreschool.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.sellanex.abclittlepreschool.AppTestSupport;
import com.sellanex.abclittlepreschool.R;
import com.sellanex.abclittlepreschool.activity.Group_Message_Details;
import com.sellanex.abclittlepreschool.activity.Group_Messages_Data;
import com.sellanex.abclittlepreschool.activity.Group_Participants;
import com.sellanex.abclittlepreschool.activity.MainActivityTeacher;
import com.sellanex.abclittlepreschool.activity.Polls_Details;
import com.sellanex.abclittlepreschool.activity.Quiz_Details;
import com.sellanex.abclittlepreschool.activity.Quiz_DetailsNew;
import com.sellanex.abclittlepreschool.activity.Quiz_details_New;
import com.sellanex.abclittlepreschool.adapter.Polls_Adapter;
import com.sellanex.abclittlepreschool.dlogic.GroupMessages;
import com.sellanex.abclittlepreschool.dlogic.Groups;
import com.sellanex.abclittlepreschool.dlogic.Polls_Data;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Group chat, quiz and polls stay behind the school's activation check (their tiles say so);
 * their screens work when started with the extras their starters would pass.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupQuizPollsTest {

    /**
     * The teacher dashboard returned by login, set fresh in setUp for every test; only the tile
     * test reads it.
     */
    private MainActivityTeacher home;

    @Before
    public void setUp() {
        MessagesTestSupport.start();
        home = AppTestSupport.login("tch_anita", "anita123");
    }

    private static <T extends android.app.Activity> T start(Class<T> screen, Intent extras) {
        // setClass keeps the given extras and fills in the target component, so callers can pass a
        // bare Intent that holds only extras.
        return AppTestSupport.launch(extras.setClass(RuntimeEnvironment.getApplication(), screen));
    }

    @Test
    public void theTilesSayTheModulesAreNotActivated() {
        for (int tile : new int[]{R.id.group_icon, R.id.quiz_icon, R.id.polls_icon}) {
            // The toast is reset for each tile, so a toast left by the previous tile cannot
            // satisfy the next assertion.
            ShadowToast.reset();
            home.findViewById(tile).performClick();
            assertEquals("This module is not activated for your school", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void aGroupsMessagesOneMessageAndItsParticipants() {
        GroupMessages message = new GroupMessages();
        message.setMessage("Welcome to the group!");
        message.setSent_by("Anita Desai");
        message.setReceived_date("15/12/2026");
        message.setReceived_time("10:00 AM");
        ArrayList<GroupMessages> messages = new ArrayList<>();
        messages.add(message);
        Groups group = new Groups();
        // The whole Groups object travels as the group_data extra, and its message list is what
        // the details screen shows.
        group.setGroupMessagesArrayList(messages);

        Group_Message_Details details = start(Group_Message_Details.class,
                new Intent().putExtra("group_data", group).putExtra("group_name", "Nursery A parents"));
        // The group_name extra shows up in the view with id past_month.
        assertEquals("Nursery A parents", ((TextView) details.findViewById(R.id.past_month)).getText().toString());
        RecyclerView list = details.findViewById(R.id.group_messages);
        assertTrue(MessagesTestSupport.rows(list).get(0).contains("Welcome to the group!"));
        // The click goes to the message text view, pt_message, which opens the single-message
        // screen.
        list.getChildAt(0).findViewById(R.id.pt_message).performClick();
        Group_Messages_Data one = AppTestSupport.launch(shadowOf(details).getNextStartedActivity());
        assertEquals("Welcome to the group!", ((TextView) one.findViewById(R.id.description_txt)).getText().toString());
        // The participants click starts Group_Participants from the same details activity; the
        // check proves only that its layout holds a user_name TextView.
        details.findViewById(R.id.participants).performClick();
        Group_Participants participants = AppTestSupport.launch(shadowOf(details).getNextStartedActivity());
        assertTrue(participants.findViewById(R.id.user_name) instanceof TextView);
    }

    @Test
    public void aQuizAnswerIsJudgedAndNextOpensTheNextQuestion() {
        // Started without extras, the quiz shows its own question; option_button is a wrong
        // answer, and the verdict comes in a custom toast whose text view has id text.
        Quiz_Details quiz = start(Quiz_Details.class, new Intent());
        quiz.findViewById(R.id.option_button).performClick();
        TextView verdict = ShadowToast.getLatestToast().getView().findViewById(R.id.text);
        assertEquals("Your answer is incorrect.Correct answer is option C.", verdict.getText().toString());
        // Submit starts Quiz_DetailsNew; launching it, and then Quiz_details_New, only checks that
        // those screens start without extras.
        quiz.findViewById(R.id.submit_btn).performClick();
        Intent next = shadowOf(quiz).getNextStartedActivity();
        assertEquals(Quiz_DetailsNew.class.getName(), next.getComponent().getClassName());
        AppTestSupport.launch(next);
        start(Quiz_details_New.class, new Intent());
    }

    @Test
    public void aPollRowOpensItsQuestionWithTheOptionsFromTheSchool() {
        Polls_Data poll = new Polls_Data();
        poll.setPolls_title("Best time for the parent-teacher meeting?");
        poll.setPolls_descp("Pick the slot that suits you");
        poll.setCreated_date("Today");
        // setOpen(true) makes the row's last text read Open.
        poll.setOpen(true);
        // The module's list, as its screen would build it.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView polls = new RecyclerView(screen);
        polls.setLayoutManager(new LinearLayoutManager(screen));
        polls.setAdapter(new Polls_Adapter(screen, new ArrayList<>(Arrays.asList(poll))));
        screen.setContentView(polls);
        // The four fields appear in layout order, with created_date shown as given, here "Today".
        assertEquals("Best time for the parent-teacher meeting? | Pick the slot that suits you | Today | Open", MessagesTestSupport.rows(polls).get(0));
        polls.getChildAt(0).performClick();
        // The row click starts Polls_Details from the hosting activity, which is read through that
        // activity's shadow.
        Polls_Details details = AppTestSupport.launch(shadowOf(screen).getNextStartedActivity());
        String row = MessagesTestSupport.rows((RecyclerView) details.findViewById(R.id.polls_details_rcv)).get(0);
        // Only options A and B carry text, Morning and Evening; C and D show empty labels, so the
        // check ends at D's label and uses startsWith.
        assertTrue(row, row.startsWith("Best time for the parent-teacher meeting? | A : Morning | B : Evening | C :  | D : "));
        RecyclerView list = details.findViewById(R.id.polls_details_rcv);
        // option_button1 is the second option, and the toast reports B.
        list.getChildAt(0).findViewById(R.id.option_button1).performClick();
        TextView chosen = ShadowToast.getLatestToast().getView().findViewById(R.id.text);
        assertEquals("You choosed option B", chosen.getText().toString());
    }
}
