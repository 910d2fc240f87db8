/*
 * Shows a two-sided savings card that flips between front and back with two animator sets. The
 * front is filled with the group and member ID from Util, and refreshed whenever a local broadcast
 * arrives. onCreateView inflates the layout, registers the receiver (removed in onDestroy), loads
 * the animators and fills the data. It also wires the front info icon to flip the card and turns
 * the link text in the back disclaimer into a clickable span. isBackVisible records which side is
 * showing. The two flip methods swap the animator targets, move the flip listener between the
 * front info icon and the back view, enable the link only while the back shows, and report the new
 * side to OnCardFlippedListener.
 */
package com.beltenex.webmdrx.fragments;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Layout;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.beltenex.wbmdomnituremanager.WBMDOmnitureManager;
import com.beltenex.webmdrx.R;
import com.beltenex.webmdrx.omnitureextensions.OmniturePageNames;
import com.beltenex.webmdrx.util.Util;

public class SavingsCardFragment extends Fragment implements View.OnClickListener {

    private View mCardFront, mCardBack;
    private AnimatorSet mFlipRightOut, mFlipLeftIn;
    /**
     * True while the back face is showing; flipCard uses it to pick the direction.
     */
    private boolean isBackVisible = false;
    private View.OnClickListener flipListener;
    /**
     * Optional; each flip checks it for null before notifying.
     */
    private OnCardFlippedListener mOnCardFlippedListener;
    private TextView savingCardBackDisclaimer;
    private ImageView shareIcon;

    public interface OnCardFlippedListener {
        void onCardFlipped(boolean isFlippedToBack);
    }

    public void setOnCardFlippedListener(OnCardFlippedListener onCardFlippedListener) {
        mOnCardFlippedListener = onCardFlippedListener;
    }

    @Override
    public void onResume(){
        super.onResume();
        // Runs on each resume so member data changed while paused is shown. It relies on
        // mCardFront, which onCreateView sets before any resume.
        addDataToCard();
    }

    /**
     * This method will dim the Share Icon by taking integer value
     *
     * @param opacity
     */
    public void dimShareLogo(int opacity) {
        // shareIcon is assigned at the end of onCreateView, so a call made before that does
        // nothing. Both branches take an alpha value from 0 to 255: setAlpha(int) below Jelly
        // Bean, and setImageAlpha from then on.
        if (shareIcon != null) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                shareIcon.setAlpha(opacity);
            } else {
                shareIcon.setImageAlpha(opacity);
            }
        }
    }

    /**
     * fetch the View of Front Part
     *
     * @return FrontCard View
     */
    public View getCardFront() {
        return mCardFront;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_savings_card, container, false);
        // The receiver stays registered until onDestroy. Each broadcast reloads the group and
        // member text on the front.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mUniqueMemberIdReceiver,
                new IntentFilter(getString(R.string.broadcast_event_unique_member_id)));
        mCardFront = view.findViewById(R.id.f_savings_card_front);
        mCardBack = view.findViewById(R.id.f_savings_card_back);
        // The to-back set always animates the face going away and the to-front set the face coming
        // in. Both flip directions reuse them by swapping their targets.
        mFlipRightOut = (AnimatorSet) AnimatorInflater.loadAnimator(getActivity(),
                R.animator.savings_card_animator_flip_card_to_back);
        mFlipLeftIn = (AnimatorSet) AnimatorInflater.loadAnimator(getActivity(),
                R.animator.savings_card_animator_flip_card_to_front);
        // Must come after mCardFront is found, because addDataToCard looks up views inside it.
        addDataToCard();
        flipListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The module action is sent only for a view tagged with that exact string. Views
                // without that tag just flip.
                if (v.getTag() != null && v.getTag().equals("f_savings_image_view_info")) {
                    WBMDOmnitureManager.sendModuleAction(new OmniturePageNames().getPageModuleForClass(new SavingsCardFragment()));
                }
                flipCard();
            }
        };
        View frontFlipView = mCardFront.findViewById(R.id.f_savings_image_view_info);
        frontFlipView.setOnClickListener(flipListener);
        savingCardBackDisclaimer = (TextView) view.findViewById(R.id.f_savings_card_back_disclaimer);
        // The span is set up first and then disabled, because the card starts with the front
        // showing.
        clicableLink();
        isLinkClickable(false);
        // Assigned last, so dimShareLogo has no effect until the view is created.
        shareIcon = (ImageView) mCardFront.findViewById(R.id.f_savings_image_view_share);
        return view;
    }



    /**
     * A disabled view does not pass touches to its OnTouchListener. Disabling it therefore stops
     * the link span from receiving clicks while the front is visible.
     */
    public void isLinkClickable(Boolean clicker) {
        if (clicker) {
            savingCardBackDisclaimer.setEnabled(true);
        } else {
            savingCardBackDisclaimer.setEnabled(false);
        }
    }


    public void clicableLink() {

      // If the link text is absent, start is -1 and end is one less than the link length. The
      // setSpan call at the end then throws, because a span cannot start before 0.
      final int start =   savingCardBackDisclaimer.getText().toString().indexOf("www.savings.example/rx");
      final   int end= start + "www.savings.example/rx".length();

        // Forwards touches on the link span to the span, since the text view has no movement method
        savingCardBackDisclaimer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean touchHandled = false;
                TextView widget = (TextView) v;
                CharSequence text = widget.getText();
                // The spans set on the TextView's text are carried into this copy, so getSpans
                // below can find the clickable span.
                Spannable buffer = Spannable.Factory.getInstance().newSpannable(text);
                int action = event.getAction();

                if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
                    int x = (int) event.getX();
                    int y = (int) event.getY();

                    // Converts the touch point into text-layout coordinates by removing the
                    // padding and adding the scroll. For example, a touch at x=120 with 16 left
                    // padding and no scroll gives x=104.
                    x -= widget.getTotalPaddingLeft();
                    y -= widget.getTotalPaddingTop();

                    x += widget.getScrollX();
                    y += widget.getScrollY();

                    Layout layout = widget.getLayout();
                    // Maps y to a text line, then maps x on that line to the nearest character
                    // offset.
                    int line = layout.getLineForVertical(y);
                    int off = layout.getOffsetForHorizontal(line, x);

                    ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);

                    // Returning true on DOWN over the link claims the gesture, so the matching UP
                    // arrives here as well. The click fires only on UP. Touches off the link
                    // return false and fall through to the view.
                    if (link.length != 0) {
                        if (action == MotionEvent.ACTION_UP) {
                            link[0].onClick(widget);
                        }
                        touchHandled = true;
                    }
                }

                return touchHandled;
            }
        });
        // Resetting the text with the SPANNABLE buffer type makes getText return a Spannable,
        // which the cast on the next line depends on.
        savingCardBackDisclaimer.setText(savingCardBackDisclaimer.getText().toString(), TextView.BufferType.SPANNABLE);
        Spannable mySpannable = (Spannable) savingCardBackDisclaimer.getText();


        ClickableSpan myClickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Uri uri = Uri.parse("http://www.savings.example/rx");

                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // Uses the fragment's startActivity, so this only works while the fragment is
                // attached.
                startActivity(intent);
            }


            @Override
            public void updateDrawState(TextPaint ds) {
                // Draws the link in the app's blue with no underline.
                ds.setColor(ContextCompat.getColor(getContext(),R.color.colorRxBlue));
                ds.setUnderlineText(false);
            }
        };
        // With EXCLUSIVE_EXCLUSIVE, text later inserted at either edge of the link is not added to
        // the span.
        mySpannable.setSpan(myClickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
    public void addDataToCard() {
        // Throws if called before onCreateView, since mCardFront is null until then. When there is
        // no activity, for example after detach, the text is left unchanged.
        View frontView = mCardFront;
        TextView groupText = (TextView) frontView.findViewById(R.id.f_savings_text_view_group);
        if (getActivity() != null) {
            groupText.setText(Util.getRxGroup(getActivity()));
            TextView memberText = (TextView) frontView.findViewById(R.id.f_savings_text_view_member);
            memberText.setText(Util.getMemberId(getActivity()));
        }

    }

    @Override
    public void onClick(View v) {

    }

    private void flipCard() {
        changeCameraDistance();
        if (!isBackVisible) {
            flipToBack();
        } else {
            flipToFront();
        }
    }

    private void changeCameraDistance() {
        int distance = 10000;
        // Scales the camera distance by screen density to keep the 3D rotation from looking
        // distorted. For example, density 2.0 gives 20000.
        float scale = getResources().getDisplayMetrics().density * distance;
        mCardFront.setCameraDistance(scale);
        mCardBack.setCameraDistance(scale);
    }

    /**
     * The back view gets the empty onClick, so only the front info icon can flip the card again.
     * The back animates out while the front animates in.
     */
    public void flipToFront() {
        View backView = mCardBack.findViewById(R.id.savings_card_back_text_view_back);
        backView.setOnClickListener(this);
        View frontView = mCardFront.findViewById(R.id.f_savings_image_view_info);
        frontView.setOnClickListener(flipListener);
        mFlipRightOut.setTarget(mCardBack);
        mFlipLeftIn.setTarget(mCardFront);
        mFlipRightOut.start();
        mFlipLeftIn.start();
        isBackVisible = false;
        isLinkClickable(false);
        if (mOnCardFlippedListener != null) {
            mOnCardFlippedListener.onCardFlipped(false);
        }
    }

    /**
     * The front info listener is removed, so only the back view can flip the card back while the
     * back is showing.
     */
    private void flipToBack() {
        View backView = mCardBack.findViewById(R.id.savings_card_back_text_view_back);
        backView.setOnClickListener(flipListener);
        View frontView = mCardFront.findViewById(R.id.f_savings_image_view_info);
        frontView.setOnClickListener(null);
        mFlipRightOut.setTarget(mCardFront);
        mFlipLeftIn.setTarget(mCardBack);
        mFlipRightOut.start();
        mFlipLeftIn.start();
        isBackVisible = true;
        isLinkClickable(true);
        if (mOnCardFlippedListener != null) {
            mOnCardFlippedListener.onCardFlipped(true);
        }
    }
    /**
     * This is a field initializer, so the receiver already exists when onCreateView registers it.
     */
    private BroadcastReceiver mUniqueMemberIdReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            addDataToCard();
        }
    };
    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mUniqueMemberIdReceiver);
        super.onDestroy();
    }
}
