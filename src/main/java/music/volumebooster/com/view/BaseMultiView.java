/*
 * Plays a staggered pop-in of a set of views. startForMe builds a grouped scale animation from 0
 * to 1 on both axes for each added view, and a handler runnable starts these groups one after
 * another, 100 ms apart. Each group's start makes its view visible, and each group's end bumps a
 * shared counter, so the listener is told when the last group finishes. Views and the listener
 * must be set before startForMe runs.
 */
package music.volumebooster.com.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;

import music.volumebooster.com.boosterData.BaseCreative;
import music.volumebooster.com.boosterData.BaseObjectAnimator;

public class BaseMultiView {
    private ArrayList<BaseCreative> arrCreate = new ArrayList<>();
    private ArrayList<View> arrViews = new ArrayList<View>();
    private ObjectAnimator mainAnimation;
    private ListenNerBaseMultiView mListenNerBaseMultiView;
    private ImageView imvDot;


    Handler handler = new Handler();
    /**
     * currentIndex and finishedCount are shared by the runnable, the end callbacks and startForMe,
     * which resets both.
     */
    int currentIndex;
    int finishedCount;
    int loopIndex;


    public void setImageDot(ImageView view){
        imvDot = view;
    }
    public BaseMultiView() {

    }

    public void addView(View view){
        arrViews.add(view);
    }

    public void addListView(ArrayList<View> viewArrayList){
        arrViews.addAll(viewArrayList);
    }



    public void initAnimation(ObjectAnimator main){
        mainAnimation = main;
    }

    private void startAView(int i){
        arrCreate.get(i).startAnimationTogether();
    }

    /**
     * Starts the group at currentIndex, then re-posts itself every 100 ms until every group has
     * started; with three views, the groups start at 100, 200 and 300 ms after startForMe.
     */
    class StartViewRunnable implements Runnable{

        @Override
        public void run() {
            Log.e("test","start obj : "+currentIndex);
            startAView(currentIndex);
            currentIndex++;
            if(currentIndex < arrCreate.size()){
                handler.postDelayed(this,100);
            }
        }
    }

    public void startForMe(){
        final StartViewRunnable startViewRunnable = new StartViewRunnable();
        // Clearing first means a repeated call rebuilds one group per current view rather than
        // appending to the old groups.
        arrCreate.clear();


        for (int i = 0 ; i < arrViews.size() ; i++){
            final View view = arrViews.get(i);
            loopIndex = i;
            BaseCreative baseCreative = new BaseCreative();
            ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(view, BaseObjectAnimator.SCALE_X, 0, 1);
            ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(view, BaseObjectAnimator.SCALE_Y, 0, 1);
            baseCreative.addAnimator(objectAnimatorX);
            baseCreative.addAnimator(objectAnimatorY);
            baseCreative.addListener(new Animator.AnimatorListener() {

                @Override
                public void onAnimationStart(Animator animation) {
                    // The view is shown only as its scale starts from 0, so it can stay hidden
                    // until its turn.
                    view.setVisibility(View.VISIBLE);

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    Log.e("test","animation end");
                    finishedCount++;
                    // Completion is reported once every view's animation has ended.
                    if(finishedCount == arrCreate.size()){
                        mListenNerBaseMultiView.onEndListAnimation();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            baseCreative.setDuration(300);
            arrCreate.add(baseCreative);
        }
        // The counters are reset after all groups exist and before the first post, so comparisons
        // with arrCreate.size() use the final count.
        currentIndex = 0;
        finishedCount = 0;
        handler.postDelayed(startViewRunnable,100);
    }

    public void setListenter(ListenNerBaseMultiView listener){
        this.mListenNerBaseMultiView = listener;
    }

    public interface ListenNerBaseMultiView {
        void onEndListAnimation();
    }

    public void startPoint(){

    }



}
