/*
 * A dialog lets the user pick a color, starting from the integer given to newInstance, and reports
 * it to the host activity through UserNameListenerHands. newInstance stores the value under "num",
 * and onCreate copies it into mNum. onCreateView inflates the picker layout, seeds the picker with
 * mNum and links its saturation/value and opacity bars. The button handler reads the chosen color,
 * updates the text and old-center color, calls onFinishUserDialogHands, then dismisses. It uses
 * the same layout and ids as MyDialogFragment.
 */
package com.torlato.axel;

import android.app.DialogFragment;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.larswerkman.holocolorpicker.ColorPicker;
import com.larswerkman.holocolorpicker.OpacityBar;
import com.larswerkman.holocolorpicker.SVBar;

public class MyDialogFragmentHands extends DialogFragment implements View.OnClickListener,
        ColorPicker.OnColorChangedListener {

    private static final String TAG = "MyDialogFragmentHands";
    private ColorPicker pickerDialog;
    private SVBar svBarDialog;
    private OpacityBar opacityBarDialog;
    private TextView textDialog;
    private Button buttonColorPickerDialog;

    private EditText mEditText;
    private Button button;

    private int colorToThisDialogReceived;
    private int colorToThisDialog;

    int mNum;

    /**
     * Keeping the value in the arguments bundle lets a recreated fragment read it again in
     * onCreate.
     */
    static MyDialogFragmentHands newInstance(int num) {
        MyDialogFragmentHands f = new MyDialogFragmentHands();

        // Supply num input as an argument.
        Bundle args = new Bundle();
        args.putInt("num", num);
        f.setArguments(args);

        return f;
    }

    @Override
    public void onColorChanged(int color) {

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * When dialog is created
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is null unless the fragment came from newInstance. A bundle lacking "num"
        // yields 0.
        mNum = getArguments().getInt("num");
        Log.d(TAG, "Receiving mNum in onCreate of MyDialogFragment: " + mNum);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // With a non-null container and no attachToRoot flag, inflate attaches the layout and
        // returns the container.
        View mview = inflater.inflate(R.layout.fragment_username, container);
        Log.d(TAG, "onCreateView mview:" + mview);

        pickerDialog = (ColorPicker) mview.findViewById(R.id.picker_dialog);
        // mNum is read as an ARGB color int.
        pickerDialog.setColor(mNum);
        Log.d(TAG, "mNum: " + mNum);

        svBarDialog = (SVBar) mview.findViewById(R.id.svbar_dialog);
        opacityBarDialog = (OpacityBar) mview.findViewById(R.id.opacitybar_dialog);
        textDialog = (TextView) mview.findViewById(R.id.textView1_dialog);
        buttonColorPickerDialog = (Button) mview.findViewById(R.id.button_color_picker_dialog);


        // The bars are linked so their changes feed the color that getColor later returns.
        pickerDialog.addSVBar(svBarDialog);
        pickerDialog.addOpacityBar(opacityBarDialog);
        pickerDialog.setOnColorChangedListener(this);

        /**
         * When button is clicked
         */
        buttonColorPickerDialog.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Log.d(TAG, "onClick Clicked");
                textDialog.setTextColor(pickerDialog.getColor());
                // The confirmed color becomes the picker's old-center reference.
                pickerDialog.setOldCenterColor(pickerDialog.getColor());

                int newColorPicked = pickerDialog.getColor();
                Log.d(TAG, "newColorPicked: " + Integer.toString(newColorPicked));
                // The host activity must implement UserNameListenerHands, or this cast throws
                // ClassCastException. The callback runs before dismiss.
                UserNameListenerHands activity = (UserNameListenerHands) getActivity();
                activity.onFinishUserDialogHands(newColorPicked);
                Log.d(TAG, "buttonColorPicker clicked and sending to activity: " + newColorPicked);
                dismiss();
            }
        });

        return mview;
    }

    /**
     * The activity implements this to receive the color picked in this dialog.
     */
    public interface UserNameListenerHands {
        void onFinishUserDialogHands(int color);
    }
}
