/*
 * Lets the user pick a time zone from names read out of a raw XML resource and applies each choice
 * at once through AlarmManager. initData fills the spinner's list with the text of every timezone
 * element. Each selection parses the same resource again, finds the element whose text matches and
 * sets the zone from its id attribute. Confirming records the boot state as false and closes the
 * screen, while the Back key is consumed.
 */
package com.solrivo.ontv.ui.activity;

import android.app.AlarmManager;
import android.content.res.Resources;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Bind;

import com.solrivo.boxframework.Utils.FirstCheckTool;
import com.solrivo.boxframework.base.BaseActivity;
import com.solrivo.ontv.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Iterator;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

public class TimeZoneActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener, AdapterView.OnItemSelectedListener {
    @Bind(R.id.spinner)
    Spinner spinner;
    @Bind(R.id.button_confirm)
    Button button;
    @Bind(R.id.layout_spinner)
    RelativeLayout layout;
    @Bind(R.id.text_current_timezone)
    TextView textCurrentTimezone;

    /**
     * Backs the spinner adapter. Entries are added after setAdapter, so the adapter has to be told
     * that the data changed.
     */
    private ArrayList<String> list;

    @Override
    public void setActivityView() {
        setContentView(R.layout.activity_timezone);
    }

    @Override
    public void initData() {
        button.setOnClickListener(this);
        layout.setOnClickListener(this);
        spinner.setOnFocusChangeListener(this);
        button.setOnFocusChangeListener(this);
        spinner.setOnItemSelectedListener(this);

        list = new ArrayList<>();
        ArrayAdapter<String> adapter=new ArrayAdapter<String>(this, R.layout.layout_spinner_item, list);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        // The spinner's own background is cleared because focus is drawn on the surrounding layout
        // instead.
        spinner.setBackground(null);

        SAXReader reader = new SAXReader();
        try {
            Document doc = reader.read(getResources().openRawResource(R.raw.timezones));
            Element root = doc.getRootElement();
            Iterator<Element> timezone = root.elementIterator("timezone");
            while (timezone.hasNext()) {
                Element e = timezone.next();
                // Concatenating with an empty string turns the element's Object data into a
                // String; an element with no data would add the text "null".
                list.add("" + e.getData());
            }
            // Without this the spinner keeps showing the list as it was when it was attached,
            // which was empty.
            adapter.notifyDataSetChanged();
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (DocumentException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.button_confirm){
            FirstCheckTool.recordBootState(mContext, false);
            finish();
        }
        if(v.getId()==R.id.layout_spinner){
            // Clicking the surrounding layout forwards the click to the spinner, which opens its
            // dropdown.
            spinner.performClick();
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Focus is shown by swapping backgrounds: the button switches between focused and
        // unfocused images, and the spinner's focus is drawn on its parent layout, whose
        // background is cleared when focus is lost.
        if(v.getId()==R.id.button_confirm){
            if(hasFocus){
                button.setBackgroundResource(R.drawable.sure_focus);
            }else {
                button.setBackgroundResource(R.drawable.sure_unfocus);
            }
        }
        if(v.getId()==R.id.spinner){
            if(hasFocus){
                layout.setBackgroundResource(R.drawable.sure_focus);
            }else {
                layout.setBackground(null);
            }
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The selected entry is matched by its text, not by its position. If two elements share
        // the same text, each match sets the zone in turn and the last one wins.
        String timename=""+spinner.getSelectedItem();
        SAXReader reader= new SAXReader();
        try {
            Document doc = reader.read(getResources().openRawResource(R.raw.timezones));
            Element root = doc.getRootElement();
            Iterator<Element> timezone = root.elementIterator("timezone");
            while (timezone.hasNext()) {
                Element e = timezone.next();
                if(e.getData().equals(timename)){
                    AlarmManager timeZone = (AlarmManager) getSystemService(ALARM_SERVICE);
                    timeZone.setTimeZone(e.attributeValue("id"));
                    Calendar c = new GregorianCalendar();
                    // Shows the zone name on one line and the current time on the next, read after
                    // setTimeZone has been called.
                    textCurrentTimezone.setText(e.getData().toString()+"\n"+c.getTime());
                }
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (DocumentException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes Back so it does not close the screen; all other keys get the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
