/*
 * Binds the scroll-panel layout, whose root is a NestedScrollView, to thirty-eight typed child
 * references: layouts, buttons, radio groups and options, toggles and text views. inflate creates
 * the tree, optionally attaches it, and then calls bind. bind looks up every child by id in the
 * order the fields are declared, and every one is required. The first id that cannot be found
 * stops binding with a NullPointerException carrying that id's resource name. Only once all
 * lookups pass does bind cast the root and call the constructor, which just stores the views in
 * final fields for callers to read.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ximalaya.ting.kid.R;

/**
 * Binds the layout_scroll_panel layout.
 */
public final class ScrollPanelBinding implements ViewBinding {
    /**
     * The NestedScrollView root. getRoot returns it, and bind obtains it by casting the view
     * passed in rather than by looking up an id.
     */
    @NonNull
    public final NestedScrollView scrollView;
    /**
     * firstLayout through sixthLayout are six separate required LinearLayouts. Nothing here
     * records how they nest inside the scroll view.
     */
    @NonNull
    public final LinearLayout firstLayout;
    @NonNull
    public final LinearLayout secondLayout;
    @NonNull
    public final LinearLayout thirdLayout;
    @NonNull
    public final LinearLayout fourthLayout;
    @NonNull
    public final LinearLayout fifthLayout;
    @NonNull
    public final LinearLayout sixthLayout;
    /**
     * confirmButton and cancelButton are plain Buttons bound by id. No listeners are set in this
     * class; the binding only exposes them.
     */
    @NonNull
    public final Button confirmButton;
    /**
     * The two RadioGroups are bound independently of radioOption1 through radioOption5. bind does
     * not check which group, if any, contains each button.
     */
    @NonNull
    public final RadioGroup radioGroupA;
    @NonNull
    public final RadioGroup radioGroupB;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final LinearLayout footerLayout;
    /**
     * Five RadioButtons whose numbers match their ids, radioOption1 to radioOption5.
     */
    @NonNull
    public final RadioButton radioOption1;
    @NonNull
    public final RadioButton radioOption2;
    @NonNull
    public final RadioButton radioOption3;
    @NonNull
    public final RadioButton radioOption4;
    @NonNull
    public final RadioButton radioOption5;
    /**
     * Nine ToggleButtons bound from ids toggleOne to toggleNine. Their checked state is whatever
     * the layout inflates with, because bind sets nothing.
     */
    @NonNull
    public final ToggleButton toggleOne;
    @NonNull
    public final ToggleButton toggleTwo;
    @NonNull
    public final ToggleButton toggleThree;
    @NonNull
    public final ToggleButton toggleFour;
    @NonNull
    public final ToggleButton toggleFive;
    @NonNull
    public final ToggleButton toggleSix;
    @NonNull
    public final ToggleButton toggleSeven;
    @NonNull
    public final ToggleButton toggleEight;
    @NonNull
    public final ToggleButton toggleNine;
    /**
     * Eleven TextViews bound from ids textOne to textEleven, all required.
     */
    @NonNull
    public final TextView textOne;
    @NonNull
    public final TextView textTwo;
    @NonNull
    public final TextView textThree;
    @NonNull
    public final TextView textFour;
    @NonNull
    public final TextView textFive;
    @NonNull
    public final TextView textSix;
    @NonNull
    public final TextView textSeven;
    @NonNull
    public final TextView textEight;
    @NonNull
    public final TextView textNine;
    @NonNull
    public final TextView textTen;
    @NonNull
    public final TextView textEleven;
    @NonNull
    public final Button cancelButton;
    /**
     * Typed as TextView and bound from id debugServerItem. It is required like every other field
     * in this binding.
     */
    @NonNull
    public final TextView debugServerItem;

    /**
     * Takes thirty-nine parameters: the root plus thirty-eight children, each stored unchanged.
     * Many consecutive parameters share a type, so the compiler cannot catch a swapped argument.
     * The order of the final call in bind must mirror this list.
     */
    public ScrollPanelBinding(@NonNull NestedScrollView rootView, @NonNull LinearLayout firstLayout,
                              @NonNull LinearLayout secondLayout, @NonNull LinearLayout thirdLayout,
                              @NonNull LinearLayout fourthLayout, @NonNull LinearLayout fifthLayout,
                              @NonNull LinearLayout sixthLayout, @NonNull Button confirmButton,
                              @NonNull RadioGroup radioGroupA, @NonNull RadioGroup radioGroupB,
                              @NonNull TextView titleText, @NonNull LinearLayout footerLayout,
                              @NonNull RadioButton radioOption1, @NonNull RadioButton radioOption2,
                              @NonNull RadioButton radioOption3, @NonNull RadioButton radioOption4,
                              @NonNull RadioButton radioOption5, @NonNull ToggleButton toggleOne,
                              @NonNull ToggleButton toggleTwo, @NonNull ToggleButton toggleThree,
                              @NonNull ToggleButton toggleFour, @NonNull ToggleButton toggleFive,
                              @NonNull ToggleButton toggleSix, @NonNull ToggleButton toggleSeven,
                              @NonNull ToggleButton toggleEight, @NonNull ToggleButton toggleNine,
                              @NonNull TextView textOne, @NonNull TextView textTwo,
                              @NonNull TextView textThree, @NonNull TextView textFour,
                              @NonNull TextView textFive, @NonNull TextView textSix,
                              @NonNull TextView textSeven, @NonNull TextView textEight,
                              @NonNull TextView textNine, @NonNull TextView textTen,
                              @NonNull TextView textEleven, @NonNull Button cancelButton,
                              @NonNull TextView debugServerItem) {
        this.scrollView = rootView;
        this.firstLayout = firstLayout;
        this.secondLayout = secondLayout;
        this.thirdLayout = thirdLayout;
        this.fourthLayout = fourthLayout;
        this.fifthLayout = fifthLayout;
        this.sixthLayout = sixthLayout;
        this.confirmButton = confirmButton;
        this.radioGroupA = radioGroupA;
        this.radioGroupB = radioGroupB;
        this.titleText = titleText;
        this.footerLayout = footerLayout;
        this.radioOption1 = radioOption1;
        this.radioOption2 = radioOption2;
        this.radioOption3 = radioOption3;
        this.radioOption4 = radioOption4;
        this.radioOption5 = radioOption5;
        this.toggleOne = toggleOne;
        this.toggleTwo = toggleTwo;
        this.toggleThree = toggleThree;
        this.toggleFour = toggleFour;
        this.toggleFive = toggleFive;
        this.toggleSix = toggleSix;
        this.toggleSeven = toggleSeven;
        this.toggleEight = toggleEight;
        this.toggleNine = toggleNine;
        this.textOne = textOne;
        this.textTwo = textTwo;
        this.textThree = textThree;
        this.textFour = textFour;
        this.textFive = textFive;
        this.textSix = textSix;
        this.textSeven = textSeven;
        this.textEight = textEight;
        this.textNine = textNine;
        this.textTen = textTen;
        this.textEleven = textEleven;
        this.cancelButton = cancelButton;
        this.debugServerItem = debugServerItem;
    }

    /**
     * Returns the same NestedScrollView passed in as rootView. When inflate was called with
     * attachToParent false, the caller must add this view to a parent itself.
     */
    @Override
    @NonNull
    public NestedScrollView getRoot() {
        return scrollView;
    }

    @NonNull
    public static ScrollPanelBinding bind(@NonNull View root) {
        // Lookups run in field order, and each missing required id throws at once, so the
        // exception names only the first absent id. For example, if both secondLayout and textFive
        // were missing, only secondLayout would be reported.
        int firstId = R.id.firstLayout;
        // findChildViewById searches beneath root, not root itself. A root that is not a ViewGroup
        // finds nothing, so the first lookup fails and the exception names firstLayout.
        LinearLayout firstLayout = ViewBindings.findChildViewById(root, firstId);
        if (firstLayout == null) {
            throw missingView(root, firstId);
        }
        int secondId = R.id.secondLayout;
        LinearLayout secondLayout = ViewBindings.findChildViewById(root, secondId);
        if (secondLayout == null) {
            throw missingView(root, secondId);
        }
        int thirdId = R.id.thirdLayout;
        LinearLayout thirdLayout = ViewBindings.findChildViewById(root, thirdId);
        if (thirdLayout == null) {
            throw missingView(root, thirdId);
        }
        int fourthId = R.id.fourthLayout;
        LinearLayout fourthLayout = ViewBindings.findChildViewById(root, fourthId);
        if (fourthLayout == null) {
            throw missingView(root, fourthId);
        }
        int fifthId = R.id.fifthLayout;
        LinearLayout fifthLayout = ViewBindings.findChildViewById(root, fifthId);
        if (fifthLayout == null) {
            throw missingView(root, fifthId);
        }
        int sixthId = R.id.sixthLayout;
        LinearLayout sixthLayout = ViewBindings.findChildViewById(root, sixthId);
        if (sixthLayout == null) {
            throw missingView(root, sixthId);
        }
        // Confirm is looked up among the layouts, while cancel comes near the end. Lookup order
        // follows field order, not on-screen position, so it only decides which missing id is
        // reported first.
        int confirmId = R.id.confirmButton;
        Button confirmButton = ViewBindings.findChildViewById(root, confirmId);
        if (confirmButton == null) {
            throw missingView(root, confirmId);
        }
        // The groups are looked up before their buttons. RadioGroup state such as the checked id
        // is left untouched by bind.
        int groupAId = R.id.radioGroupA;
        RadioGroup radioGroupA = ViewBindings.findChildViewById(root, groupAId);
        if (radioGroupA == null) {
            throw missingView(root, groupAId);
        }
        int groupBId = R.id.radioGroupB;
        RadioGroup radioGroupB = ViewBindings.findChildViewById(root, groupBId);
        if (radioGroupB == null) {
            throw missingView(root, groupBId);
        }
        int titleId = R.id.titleText;
        TextView titleText = ViewBindings.findChildViewById(root, titleId);
        if (titleText == null) {
            throw missingView(root, titleId);
        }
        int footerId = R.id.footerLayout;
        LinearLayout footerLayout = ViewBindings.findChildViewById(root, footerId);
        if (footerLayout == null) {
            throw missingView(root, footerId);
        }
        // Radio options are fetched by their own ids rather than through the groups. Moving a
        // button between groups in the layout therefore does not change how it binds.
        int radio1Id = R.id.radioOption1;
        RadioButton radioOption1 = ViewBindings.findChildViewById(root, radio1Id);
        if (radioOption1 == null) {
            throw missingView(root, radio1Id);
        }
        int radio2Id = R.id.radioOption2;
        RadioButton radioOption2 = ViewBindings.findChildViewById(root, radio2Id);
        if (radioOption2 == null) {
            throw missingView(root, radio2Id);
        }
        int radio3Id = R.id.radioOption3;
        RadioButton radioOption3 = ViewBindings.findChildViewById(root, radio3Id);
        if (radioOption3 == null) {
            throw missingView(root, radio3Id);
        }
        int radio4Id = R.id.radioOption4;
        RadioButton radioOption4 = ViewBindings.findChildViewById(root, radio4Id);
        if (radioOption4 == null) {
            throw missingView(root, radio4Id);
        }
        int radio5Id = R.id.radioOption5;
        RadioButton radioOption5 = ViewBindings.findChildViewById(root, radio5Id);
        if (radioOption5 == null) {
            throw missingView(root, radio5Id);
        }
        // All nine toggle ids are required. Removing any toggle from the layout makes every bind
        // of it fail at that toggle's check, before the text views are examined.
        int toggle1Id = R.id.toggleOne;
        ToggleButton toggleOne = ViewBindings.findChildViewById(root, toggle1Id);
        if (toggleOne == null) {
            throw missingView(root, toggle1Id);
        }
        int toggle2Id = R.id.toggleTwo;
        ToggleButton toggleTwo = ViewBindings.findChildViewById(root, toggle2Id);
        if (toggleTwo == null) {
            throw missingView(root, toggle2Id);
        }
        int toggle3Id = R.id.toggleThree;
        ToggleButton toggleThree = ViewBindings.findChildViewById(root, toggle3Id);
        if (toggleThree == null) {
            throw missingView(root, toggle3Id);
        }
        int toggle4Id = R.id.toggleFour;
        ToggleButton toggleFour = ViewBindings.findChildViewById(root, toggle4Id);
        if (toggleFour == null) {
            throw missingView(root, toggle4Id);
        }
        int toggle5Id = R.id.toggleFive;
        ToggleButton toggleFive = ViewBindings.findChildViewById(root, toggle5Id);
        if (toggleFive == null) {
            throw missingView(root, toggle5Id);
        }
        int toggle6Id = R.id.toggleSix;
        ToggleButton toggleSix = ViewBindings.findChildViewById(root, toggle6Id);
        if (toggleSix == null) {
            throw missingView(root, toggle6Id);
        }
        int toggle7Id = R.id.toggleSeven;
        ToggleButton toggleSeven = ViewBindings.findChildViewById(root, toggle7Id);
        if (toggleSeven == null) {
            throw missingView(root, toggle7Id);
        }
        int toggle8Id = R.id.toggleEight;
        ToggleButton toggleEight = ViewBindings.findChildViewById(root, toggle8Id);
        if (toggleEight == null) {
            throw missingView(root, toggle8Id);
        }
        int toggle9Id = R.id.toggleNine;
        ToggleButton toggleNine = ViewBindings.findChildViewById(root, toggle9Id);
        if (toggleNine == null) {
            throw missingView(root, toggle9Id);
        }
        // The eleven text lookups follow. If ids are duplicated in the tree, findViewById returns
        // the first match in its depth-first search, so only one of the duplicates gets bound.
        int text1Id = R.id.textOne;
        TextView textOne = ViewBindings.findChildViewById(root, text1Id);
        if (textOne == null) {
            throw missingView(root, text1Id);
        }
        int text2Id = R.id.textTwo;
        TextView textTwo = ViewBindings.findChildViewById(root, text2Id);
        if (textTwo == null) {
            throw missingView(root, text2Id);
        }
        int text3Id = R.id.textThree;
        TextView textThree = ViewBindings.findChildViewById(root, text3Id);
        if (textThree == null) {
            throw missingView(root, text3Id);
        }
        int text4Id = R.id.textFour;
        TextView textFour = ViewBindings.findChildViewById(root, text4Id);
        if (textFour == null) {
            throw missingView(root, text4Id);
        }
        int text5Id = R.id.textFive;
        TextView textFive = ViewBindings.findChildViewById(root, text5Id);
        if (textFive == null) {
            throw missingView(root, text5Id);
        }
        int text6Id = R.id.textSix;
        TextView textSix = ViewBindings.findChildViewById(root, text6Id);
        if (textSix == null) {
            throw missingView(root, text6Id);
        }
        int text7Id = R.id.textSeven;
        TextView textSeven = ViewBindings.findChildViewById(root, text7Id);
        if (textSeven == null) {
            throw missingView(root, text7Id);
        }
        int text8Id = R.id.textEight;
        TextView textEight = ViewBindings.findChildViewById(root, text8Id);
        if (textEight == null) {
            throw missingView(root, text8Id);
        }
        int text9Id = R.id.textNine;
        TextView textNine = ViewBindings.findChildViewById(root, text9Id);
        if (textNine == null) {
            throw missingView(root, text9Id);
        }
        int text10Id = R.id.textTen;
        TextView textTen = ViewBindings.findChildViewById(root, text10Id);
        if (textTen == null) {
            throw missingView(root, text10Id);
        }
        int text11Id = R.id.textEleven;
        TextView textEleven = ViewBindings.findChildViewById(root, text11Id);
        if (textEleven == null) {
            throw missingView(root, text11Id);
        }
        int cancelId = R.id.cancelButton;
        Button cancelButton = ViewBindings.findChildViewById(root, cancelId);
        if (cancelButton == null) {
            throw missingView(root, cancelId);
        }
        // Last lookup. Passing this check means all thirty-eight children were found and none of
        // the fields will be null.
        int debugServerId = R.id.debugServerItem;
        TextView debugServerItem = ViewBindings.findChildViewById(root, debugServerId);
        if (debugServerItem == null) {
            throw missingView(root, debugServerId);
        }
        // Arguments mirror the constructor order. The root cast requires a NestedScrollView; any
        // other root type throws ClassCastException after every lookup has already passed.
        return new ScrollPanelBinding((NestedScrollView) root, firstLayout, secondLayout, thirdLayout, fourthLayout,
                fifthLayout, sixthLayout, confirmButton, radioGroupA, radioGroupB, titleText, footerLayout,
                radioOption1, radioOption2, radioOption3, radioOption4, radioOption5, toggleOne, toggleTwo,
                toggleThree, toggleFour, toggleFive, toggleSix, toggleSeven, toggleEight, toggleNine, textOne, textTwo,
                textThree, textFour, textFive, textSix, textSeven, textEight, textNine, textTen, textEleven,
                cancelButton, debugServerItem);
    }

    @NonNull
    public static ScrollPanelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                             boolean attachToParent) {
        // Passing parent with false lets the inflater derive layout params from parent without
        // adding the view. The explicit addView attaches it only when asked, so parent must then
        // be non-null.
        View root = inflater.inflate(R.layout.layout_scroll_panel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any attach. A missing id therefore throws after the root has already
        // been added to parent, and the partly bound view remains attached.
        return bind(root);
    }

    private static NullPointerException missingView(View root, int viewId) {
        // Uses getResourceName to put a readable id in the message. That call throws
        // Resources.NotFoundException instead if the id is not a valid resource.
        return new NullPointerException("Missing required view with ID: "
                .concat(root.getResources().getResourceName(viewId)));
    }
}
