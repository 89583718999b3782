/*
 * Shows and edits one diary entry, a Model row found by the id in the fragment's arguments. The
 * screen shows the entry's title, its formatted date, a mood image read from the assets, and a
 * five-column grid of the photo rows (BDModel) whose mcat matches the entry's mid. Every clickable
 * view sends its click to one onClick switch. That switch opens a title dialog, a date picker
 * whose answer returns through onActivityResult, a mood dialog, a camera or gallery intent, or
 * deletes the entry together with its photo rows and files. mModel is the one in-memory copy that
 * these dialogs change and save. Saved changes are shown by replacing fragments, and large or
 * extra-large screens also refresh the list container beside the detail container.
 */
package com.jalvadex.diary;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * The fragment is its own View.OnClickListener, so every view given setOnClickListener(this) lands
 * in the one onClick below, which tells the views apart by getId(); a new clickable view needs
 * both the registration and a matching case.
 */
public class MainFragment extends Fragment implements View.OnClickListener  {

    /**
     * Bundle key that newInstance writes the entry id under and onCreate reads back; the two must
     * use the same key.
     */
    private static final String ARG_MAIN_ID = "main_id2";
    /**
     * The entry on screen, loaded in onCreate before any view exists; the title, mood and date
     * handlers change its fields in place and persist them with save().
     */
    private Model mModel;
    private TextView mTitleField;
    /**
     * Created in onCreateView and used only to draw the random photo numbers for the camera and
     * gallery paths.
     */
    private SecureRandom random;
    private RecyclerView mMainRecyclerView;
    /**
     * Replaced by a new adapter on every updateUI call rather than refilled.
     */
    private MainAdapter mAdapter;
    /**
     * Lays the photo grid out vertically in five columns.
     */
    private GridLayoutManager gridLayoutManager;
    LinearLayout linear, content_last;
    CardView cv;
    /**
     * Static, so the last number drawn by the camera path outlives this fragment instance; it runs
     * from 1 to 50000 after the increment in onClick.
     */
    static int ranFoto;
    /**
     * File name for the pending camera photo, built as IMG_<mid>_id_<number>.jpg; for mid 7 and
     * number 123 it is IMG_7_id_123.jpg.
     */
    static String photoPhoto;
    /**
     * The entry's mid as text, recorded when the camera intent is prepared so the new photo row
     * can be tied to this category.
     */
    static String midCatPhoto;
    /**
     * Gallery-path twins of the three fields above, filled the same way by the buttonAddgal case.
     */
    static int ranFoto2;
    static String photoPhoto2;
    static String midCatPhoto2;
    ImageButton buttonT11, buttonAddsmile, buttonAdd, buttonAddgal, buttonDelet;
    /**
     * Request codes for the camera and the gallery pick; both are passed to the activity's
     * startActivityForResult, so those results go to the activity's onActivityResult, not to the
     * handler in this fragment.
     */
    static final int REQUEST_PHOTO = 2;
    static final int GALLERY_REQUEST = 3;
    static final int PIC_CROP = 4;
    private static final int REQUEST_CONTACT = 1;
    /**
     * Request code given to DatePickerFragment through setTargetFragment; onActivityResult matches
     * on it to pick out the date answer.
     */
    private static final int REQUEST_DATE = 0;
    static Uri picUri2;
    //Toolbar
    Toolbar toolbar;
    //end/Toolbar
    FloatingActionButton butStart;
    //SearchView
    DrawerLayout drawer;
    /**
     * Belongs to the activity layout, not to this fragment's view; onResume hides it on small
     * screens.
     */
    SearchView searchView;
    //end/SearchView
    private static final String DIALOG_DATE = "DialogDate";
    TextView dateText;
    private static final String DIALOG_PREVIEW= "DialogPreview";
    private ImageView smilePhoto;
    private ImageView mPhotoView;
    /**
     * Holds the last date text written by onActivityResult.
     */
    String formatDate;

    /**
     * Stores the id as a Serializable (an autoboxed Integer); onCreate casts it back to Integer,
     * so a caller must pass an int id.
     */
    public static MainFragment newInstance(int mainId) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_MAIN_ID, mainId);
        MainFragment fragment = new MainFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Turns on the options menu and loads the entry through ModelLab before onCreateView runs;
     * every later method reads mModel, so this lookup must happen first.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        int mainId = (Integer) getArguments().getSerializable(ARG_MAIN_ID);
        mModel = ModelLab.get(getActivity()).getMain(mainId);
    }

    /**
     * Gets the activity-level toolbar, drawer, search view and button, inflates this fragment's
     * layout, and wires its listeners. It then fills the title, date and mood image from mModel
     * and loads the photo grid with updateUI.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //настраиваем тулбар
        toolbar = (Toolbar)getActivity().findViewById(R.id.toolbar);
        toolbar.setVisibility(View.VISIBLE);
        //end/настраиваем тулбар
        //меню
        drawer = (DrawerLayout) getActivity().findViewById(R.id.drawer_layout);
        // Links the drawer to the toolbar's navigation button; syncState makes the icon match
        // whether the drawer is open.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                getActivity(), drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        NavigationView navigationView = (NavigationView)getActivity().findViewById(R.id.nav_view);
        // Unlocks the drawer so it can also be opened by swiping.
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        //end/меню
        //SearchView
        searchView = (SearchView)getActivity().findViewById(R.id.search_view);
        //end/SearchView

        View v = inflater.inflate(R.layout.fragment_main, container, false);
        linear = (LinearLayout) v.findViewById(R.id.linear);
        content_last = (LinearLayout) v.findViewById(R.id.content_last);
        content_last.setVisibility(View.VISIBLE);
        // The floating button lives in the activity; whether it shows is decided in onResume by
        // screen size.
        butStart = (FloatingActionButton)getActivity().findViewById(R.id.butStart);
        //CARDVIEW
        cv = (CardView)v.findViewById(R.id.cv);
        // Tapping anywhere on the card opens the title-editing dialog in onClick.
        cv.setOnClickListener(this);
        //END/CARDVIEW
        random = new SecureRandom(); //Рандом
        mTitleField = (TextView)v.findViewById(R.id.main_title);
        mTitleField.setText(mModel.title);
        // A title equal to the R.string.kosn text is drawn in colorText3, and any other title in
        // colorText; the cv click handler clears that exact text before editing, and OK resets the
        // colour to colorText.
        if ((mModel.title).equals(getString(R.string.kosn))){
            mTitleField.setTextColor(ColorStateList.valueOf(getActivity().getResources().getColor(R.color.colorText3)));
        }
        else{mTitleField.setTextColor(ColorStateList.valueOf(getActivity().getResources().getColor(R.color.colorText)));}

        // Deletes the whole entry, its photo rows and their files; see the buttonDelet case.
        buttonDelet = (ImageButton) v.findViewById(R.id.buttonDelet);
        buttonDelet.setOnClickListener(this);

        // Camera capture for a new photo.
        buttonAdd = (ImageButton) v.findViewById(R.id.buttonAdd);
        buttonAdd.setOnClickListener(this);

        // Pick from the gallery for a new photo.
        buttonAddgal = (ImageButton) v.findViewById(R.id.buttonAddgal);
        buttonAddgal.setOnClickListener(this);

        // Opens the mood dialog, the same as tapping the mood image itself.
        buttonAddsmile = (ImageButton) v.findViewById(R.id.buttonAddsmile);
        buttonAddsmile.setOnClickListener(this);

        mMainRecyclerView = (RecyclerView)v.findViewById(R.id.main_recycler_view);
        // Five columns, vertical scrolling, not reversed.
        gridLayoutManager = new GridLayoutManager(getActivity(),5,GridLayoutManager.VERTICAL,false);
        mMainRecyclerView.setLayoutManager(gridLayoutManager);

        // Opens the same date picker as tapping the date text below.
        buttonT11 = (ImageButton)v.findViewById(R.id.buttonT11);
        buttonT11.setOnClickListener(this);

        //DateTV
        dateText = (TextView) v.findViewById(R.id.date);
        dateText.setOnClickListener(this);

        // Formats as the full weekday name, two-digit day, full month name and four-digit year,
        // using the device locale.
        String dateString = DateFormat.format("EEEE, dd MMMM yyyy", mModel.mdate).toString();
        dateText.setText(dateString);
        //END/DateTV

        smilePhoto = (ImageView) v.findViewById(R.id.smile_photo);
        smilePhoto.setOnClickListener(this);
        //Обьявление ассетов
        AssetManager assetManager = v.getContext().getAssets();
        // The mood value picks the asset file: smile "7" loads img7.png, so each value the mood
        // dialog can write needs a matching asset.
        String smile = mModel.smile;
        InputStream myInput = null;
        // If the asset can't be opened, the error is printed and myInput stays null, so no stream
        // is closed below.
        try {
            myInput = assetManager.open("img"+smile+".png");
        } catch (IOException e) {
            e.printStackTrace();
        }
        Drawable da = Drawable.createFromStream(myInput, null);
        // Closed right after decoding, because the drawable keeps no link to the stream.
        if (myInput != null) {
            try {
                myInput.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        smilePhoto.setImageDrawable(da);
        //END/Обьявление ассетов


        updateUI();
        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Picks the layout by screen-size bucket each time the fragment resumes, then reloads the
     * grid, so photos added while the screen was away show up on return.
     */
    @Override
    public void onResume() {
        super.onResume();

        // Masking screenLayout leaves only the size bucket (small, normal, large or xlarge) for
        // the comparisons.
        int screenSize = this.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        // Large and extra-large screens keep the button visible; the delete, title and mood
        // handlers use the same test to pick the two-container layout.
        if((screenSize == Configuration.SCREENLAYOUT_SIZE_LARGE) || (screenSize == Configuration.SCREENLAYOUT_SIZE_XLARGE)){
            //Делаем что-то для планшетов
            butStart.setVisibility(View.VISIBLE);
        } else {
            //Делаем что-то для телефонов
            //настраиваем тулбар
            butStart.setVisibility(View.GONE);
            searchView.setVisibility(View.GONE);
            // On phones the drawer icon is swapped for a back arrow.
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
            // This listener replaces the one the drawer toggle set in onCreateView, so on phones
            // the arrow returns to the list instead of opening the drawer.
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MainListFragment main_list_fragment = MainListFragment.newInstance();
                    getActivity().getSupportFragmentManager().beginTransaction()
                            .replace(R.id.fragmentContainer, main_list_fragment)
                            .commit();

                }
            });
        }
        updateUI();
    }

    /**
     * Rebuilds the grid from scratch. It reads every photo row through BDModelLab, reverses the
     * order, wraps the rows in a new adapter, and then narrows them to this entry with filterBuk.
     * The filter uses exact text equality: for mid 7 the key is "7", so a row with mcat "7" is
     * kept and one with mcat "17" is dropped.
     */
    void updateUI(){

        //получаем коннект с таблицей БД
        List<BDModel> mListBD = BDModelLab.get(getActivity()).getModels();
        // Reverses the list as getModels returned it, so the grid shows the rows in the opposite
        // order to that source.
        Collections.reverse(mListBD); //реверсим информацию с бд
        mAdapter = new MainAdapter(getActivity().getLayoutInflater(), mListBD); //конектим адаптер с таблицей информации
        mMainRecyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged(); //уведомляем адаптер о изменении данных, остальное он сделает сам
        //Берем id из бд главной и подставляем для enrty детали
        String midInt = Integer.toString(mModel.mid);
        // Runs after setAdapter, so the adapter briefly holds every row and then notifies again
        // with only this entry's photos.
        mAdapter.filterBuk(midInt);
    }

    /**
     * Handles every view registered with setOnClickListener(this), one case per view id; a click
     * on an id with no case does nothing.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void onClick(final View w) {
        final Context context = w.getContext();
        switch (w.getId()){
            // Delete works only when a Model row with this mid exists; if the lookup finds none,
            // the click does nothing.
            case R.id.buttonDelet:
                //Проверка размера экрана
                int screenSize2 = this.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;

                String midForFavRem = Integer.toString(mModel.mid);
                // mid is passed as text because the find call takes string arguments for the "?"
                // placeholders.
                List <Model> idsRemoveFavList = Model.find(Model.class, "mid = ?", midForFavRem);
                if (!idsRemoveFavList.isEmpty()) {
                    //удаляем фотки, если они есть
                    //найдем фотки для данной категории
                    List<BDModel> photos = BDModel.find(BDModel.class, "mcat = ?", midForFavRem);
                    if (!photos.isEmpty()) {
                        File mExternalFilesDir6 = getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                        // Each file is removed from the external pictures directory by the name
                        // stored in its row; the files go first because the names are read from
                        // those rows.
                        for (BDModel photo : photos) {
                            new File(mExternalFilesDir6, photo.mfotofile).delete();
                        }
                        // Row removal follows the file loop, so all the names have been used
                        // before the rows vanish.
                        BDModel.deleteAll(BDModel.class, "mcat = ?", midForFavRem);
                    }
                    //конец/удаляем фотки, если они есть
                    //Удалить категорию главную
                    Model.deleteAll(Model.class, "mid = ?", midForFavRem);
                    //end/Удалить категорию главную
                    if ((screenSize2 == Configuration.SCREENLAYOUT_SIZE_LARGE) || (screenSize2 == Configuration.SCREENLAYOUT_SIZE_XLARGE)) {
                        //удалили категорию и переходи на основной экран
                        MainListFragment main_list_fragment = MainListFragment.newInstance();
                        getActivity().getSupportFragmentManager().beginTransaction()
                                .replace(R.id.fragmentContainer, main_list_fragment)
                                .commit();
                        MainFragmentPustoy detail_main_fragment = MainFragmentPustoy.newInstance();
                        getActivity().getSupportFragmentManager().beginTransaction()
                                .replace(R.id.detail_fragment_container, detail_main_fragment)
                                .commit();
                    } else {
                        // On phones only the main container is used, so the list replaces this
                        // fragment.
                        MainListFragment main_list_fragment = MainListFragment.newInstance();
                        getActivity().getSupportFragmentManager().beginTransaction()
                                .replace(R.id.fragmentContainer, main_list_fragment)
                                .commit();
                    }
                }
            break;
            // Opens a dialog to edit the title. On OK the text goes into mModel, is saved, and the
            // fragments are rebuilt so the new title shows.
            case R.id.cv:
                // Final so the OK listener, which runs later, can read the size bucket measured at
                // click time.
                final int screenSize1 = this.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;

                LayoutInflater layoutInflaterAndroid = LayoutInflater.from(context);
                final View mView = layoutInflaterAndroid.inflate(R.layout.prompt, null);
                android.support.v7.app.AlertDialog.Builder alertDialogBuilderUserInput = new android.support.v7.app.AlertDialog.Builder(context);
                alertDialogBuilderUserInput.setView(mView);

                final EditText userInput = (EditText)mView.findViewById(R.id.input_text);
                // A title equal to the R.string.kosn text is cleared and saved before the dialog
                // opens, so the field starts empty; the cleared value stays stored even if the
                // user then presses Отмена.
                if ((mModel.title).equals(getString(R.string.kosn))){
                    mModel.title = "";
                    mModel.save();
                }
                userInput.setText(mModel.title);
                TextView nameTV = (TextView) mView.findViewById(R.id.tv);
                nameTV.setText(R.string.edit);
                // Puts the cursor after the last character of the current title.
                userInput.setSelection(userInput.getText().length());
                // Posted so it runs after the dialog's view is attached; focus and the soft
                // keyboard are requested then, once the field can take input.
                userInput.post(new Runnable() {
                    public void run() {
                        userInput.requestFocus();
                        Context context = getActivity();
                        InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm != null) {
                            imm.showSoftInput(userInput, InputMethodManager.SHOW_IMPLICIT);
                        }
                    }
                });
                // Not cancelable, so a tap outside or Back won't close it; only OK or Отмена do.
                alertDialogBuilderUserInput.setCancelable(false)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Resets the colour first, because the title may have been the
                                // R.string.kosn text that was drawn in colorText3.
                                mTitleField.setTextColor(ColorStateList.valueOf(getActivity().getResources().getColor(R.color.colorText)));
                                mTitleField.setText(userInput.getText());
                                // Read back from the TextView, so the saved title is the plain
                                // text of what the user typed.
                                mModel.title = mTitleField.getText().toString();
                                mModel.save();
                                // On large screens the list is rebuilt to show the new title, and
                                // a fresh detail fragment for the same mid replaces this one.
                                if ((screenSize1 == Configuration.SCREENLAYOUT_SIZE_LARGE) || (screenSize1 == Configuration.SCREENLAYOUT_SIZE_XLARGE)) {
                                    MainListFragment main_list_fragment = MainListFragment.newInstance();
                                    getActivity().getSupportFragmentManager().beginTransaction()
                                            .replace(R.id.fragmentContainer, main_list_fragment)
                                            .commit();
                                    MainFragment detail_main_fragment = MainFragment.newInstance(mModel.mid);
                                    getActivity().getSupportFragmentManager().beginTransaction()
                                            .replace(R.id.detail_fragment_container, detail_main_fragment)
                                            .commit();
                                }else {
                                    //Здесь обновить details картинку
                                    MainFragment detail_main_fragment = MainFragment.newInstance(mModel.mid);
                                    getActivity().getSupportFragmentManager().beginTransaction()
                                            .replace(R.id.fragmentContainer, detail_main_fragment)
                                            .commit();
                                }
                            }
                        })

                        .setNegativeButton("Отмена",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,int id) {
                                        // Closes without touching mModel; only the earlier kosn
                                        // clear has been saved.
                                        dialog.cancel();
                                    }
                                });

                android.support.v7.app.AlertDialog alertDialog = alertDialogBuilderUserInput.create();
                alertDialog.show();
            break;
            case R.id.buttonT11:
                //Datedatepicker
                FragmentManager manager = getFragmentManager();
                // The picker opens on the stored date; setTargetFragment sends its answer back to
                // onActivityResult with REQUEST_DATE.
                DatePickerFragment dialog = DatePickerFragment.newInstance(mModel.mdate);
                dialog.setTargetFragment(MainFragment.this, REQUEST_DATE);
                dialog.show(manager, DIALOG_DATE);
                //END/Datedatepicker
                break;

            case R.id.date:
                //Datedatepicker
                FragmentManager manager2 = getFragmentManager();
                // Same as the buttonT11 case, so tapping the date text and the button act the same
                // way.
                DatePickerFragment dialog2 = DatePickerFragment.newInstance(mModel.mdate);
                dialog2.setTargetFragment(MainFragment.this, REQUEST_DATE);
                dialog2.show(manager2, DIALOG_DATE);
                //END/Datedatepicker
                break;
            // The image and buttonAddsmile both open the same mood dialog.
            case R.id.smile_photo:
                smile();
                break;

            case R.id.buttonAddsmile:
                smile();
                break;
            // nextInt(50000) gives 0 to 49999, and the increment below makes it 1 to 50000, so 0
            // stays free to mean "taken". If freePhotoNumber finds the number in use, no intent
            // starts and the click only refreshes the grid; no new number is drawn.
            case R.id.buttonAdd:
                //Добавление генерика фото
                ranFoto = random.nextInt(50000); //+1, потому что 0 означает, что номер уже занят
                ranFoto++;
                //Должен проверить если такого не было. Обьяляем метод проверки.
                final int freeNumber = freePhotoNumber(ranFoto);
                // For entry mid 7 and number 123 the name below becomes IMG_7_id_123.jpg in the
                // external pictures directory.
                int id = mModel.mid;
                midCatPhoto = Integer.toString(id);
                File mExternalFilesDir = getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                //Photo
                photoPhoto = "IMG_"+id+"_id_"+ranFoto+".jpg";
                File photoFile = new File(mExternalFilesDir, photoPhoto );
                final PackageManager packageManager2 = getActivity().getPackageManager();
                final Intent captureImage = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // A camera activity must resolve for the output Uri to be attached; when none
                // does, buttonAdd is disabled for later clicks.
                boolean canTakePhoto2 = captureImage.resolveActivity(packageManager2) != null;
                buttonAdd.setEnabled(canTakePhoto2); //Проверка на камеру
                if (canTakePhoto2){
                    // Kept in the static picUri2 and passed as EXTRA_OUTPUT, so the camera writes
                    // the picture to that file.
                    picUri2 = Uri.fromFile(photoFile);
                    captureImage.putExtra(MediaStore.EXTRA_OUTPUT, picUri2);
                }
                if (freeNumber != 0) {
                    // Started on the activity, so the result carries REQUEST_PHOTO to the
                    // activity's onActivityResult.
                    getActivity().startActivityForResult(captureImage, REQUEST_PHOTO);
                }
                // Runs at once, before any photo exists, so the grid shows only the rows already
                // stored.
                updateUI();
                //end/Добавление генерика фото
                break;
                //Добавление фото из галереи
            case R.id.buttonAddgal:
                // Same rule as the camera path: the number runs from 1 to 50000, and 0 is reserved
                // as the "taken" answer from freePhotoNumber.
                ranFoto2 = random.nextInt(50000); //+1, потому что 0 означает, что номер уже занят
                ranFoto2++;
                //Должен проверить если такого не было. Обьяляем метод проверки.
                final int freeNumber2 = freePhotoNumber(ranFoto2);
                // The file name follows the same IMG_<mid>_id_<number>.jpg pattern as the camera
                // path, built from ranFoto2.
                int id2 = mModel.mid;
                midCatPhoto2 = Integer.toString(id2);
                File mExternalFilesDir2 = getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                //Photo
                photoPhoto2 = "IMG_"+id2+"_id_"+ranFoto2+".jpg";
                File photoFile2 = new File(mExternalFilesDir2, photoPhoto2);
                final PackageManager packageManager3 = getActivity().getPackageManager();
                Intent captureImage2 = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.INTERNAL_CONTENT_URI);
                captureImage2.setType("image/*");
                // These extras ask apps that read these keys for a scaled square crop (aspectX
                // equals aspectY) and for the image data in the result.
                captureImage2.putExtra("crop", "true");
                captureImage2.putExtra("scale", true);
                captureImage2.putExtra("aspectX", 1);
                captureImage2.putExtra("aspectY", 1);
                captureImage2.putExtra("return-data", true);
                boolean canTakePhoto3 = captureImage2.resolveActivity(packageManager3) != null;
                // Disabled for later clicks when no activity can handle the pick intent.
                buttonAddgal.setEnabled(canTakePhoto3); //Проверка на галерею
                if (canTakePhoto3){
                    // Asks the picker to write the result to the generated file, the same as the
                    // camera path.
                    captureImage2.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile2));
                }
                if (freeNumber2 != 0) {
                    // Started on the activity, so the result carries GALLERY_REQUEST to the
                    // activity's onActivityResult.
                    getActivity().startActivityForResult(captureImage2, GALLERY_REQUEST);
                }
                updateUI();

                //end/Добавление фото из галереи
        }
    }

    /**
     * Opens a dialog of 31 radio buttons with the current mood checked. A selection writes its
     * number ("1" to "31") into mModel.smile; OK saves and rebuilds the fragments so the new asset
     * image loads, and Отмена puts back the value held in smileBefore.
     */
    private void smile(){
        Context context = getContext();
        //определение планшета
        final int screenSize = this.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        //end/определение планшета

        View promptView = LayoutInflater.from(context).inflate(R.layout.prompt_smile, null);
        // Snapshot taken before any radio change, so Отмена can undo the in-memory edits.
        final String smileBefore = mModel.smile;
        android.support.v7.app.AlertDialog.Builder alertDialogBuilder = new android.support.v7.app.AlertDialog.Builder(context);
        // set prompt_smile.xml to be the layout file of the alertdialog builder
        alertDialogBuilder.setView(promptView);
        //ИНИЦИАЛИЗАЦИЯ ПРИЗНАКОВ SMILE
        final TextView pickCurrent1 = (TextView) promptView.findViewById(R.id.current_pick);
        final RadioGroup radioGroup = (RadioGroup) promptView.findViewById(R.id.radioGroup);
        final RadioButton rad1 = (RadioButton) promptView.findViewById(R.id.radioBtn1);
        final RadioButton rad2 = (RadioButton) promptView.findViewById(R.id.radioBtn2);
        final RadioButton rad3 = (RadioButton) promptView.findViewById(R.id.radioBtn3);
        final RadioButton rad4 = (RadioButton) promptView.findViewById(R.id.radioBtn4);
        final RadioButton rad5 = (RadioButton) promptView.findViewById(R.id.radioBtn5);
        final RadioButton rad6 = (RadioButton) promptView.findViewById(R.id.radioBtn6);
        final RadioButton rad7 = (RadioButton) promptView.findViewById(R.id.radioBtn7);
        final RadioButton rad8 = (RadioButton) promptView.findViewById(R.id.radioBtn8);
        final RadioButton rad9 = (RadioButton) promptView.findViewById(R.id.radioBtn9);
        final RadioButton rad10 = (RadioButton) promptView.findViewById(R.id.radioBtn10);
        final RadioButton rad11 = (RadioButton) promptView.findViewById(R.id.radioBtn11);
        final RadioButton rad12 = (RadioButton) promptView.findViewById(R.id.radioBtn12);
        final RadioButton rad13 = (RadioButton) promptView.findViewById(R.id.radioBtn13);
        final RadioButton rad14 = (RadioButton) promptView.findViewById(R.id.radioBtn14);
        final RadioButton rad15 = (RadioButton) promptView.findViewById(R.id.radioBtn15);
        final RadioButton rad16 = (RadioButton) promptView.findViewById(R.id.radioBtn16);
        final RadioButton rad17 = (RadioButton) promptView.findViewById(R.id.radioBtn17);
        final RadioButton rad18 = (RadioButton) promptView.findViewById(R.id.radioBtn18);
        final RadioButton rad19 = (RadioButton) promptView.findViewById(R.id.radioBtn19);
        final RadioButton rad20 = (RadioButton) promptView.findViewById(R.id.radioBtn20);
        final RadioButton rad21 = (RadioButton) promptView.findViewById(R.id.radioBtn21);
        final RadioButton rad22 = (RadioButton) promptView.findViewById(R.id.radioBtn22);
        final RadioButton rad23 = (RadioButton) promptView.findViewById(R.id.radioBtn23);
        final RadioButton rad24 = (RadioButton) promptView.findViewById(R.id.radioBtn24);
        final RadioButton rad25 = (RadioButton) promptView.findViewById(R.id.radioBtn25);
        final RadioButton rad26 = (RadioButton) promptView.findViewById(R.id.radioBtn26);
        final RadioButton rad27 = (RadioButton) promptView.findViewById(R.id.radioBtn27);
        final RadioButton rad28 = (RadioButton) promptView.findViewById(R.id.radioBtn28);
        final RadioButton rad29 = (RadioButton) promptView.findViewById(R.id.radioBtn29);
        final RadioButton rad30 = (RadioButton) promptView.findViewById(R.id.radioBtn30);
        final RadioButton rad31 = (RadioButton) promptView.findViewById(R.id.radioBtn31);
        //END/ИНИЦИАЛИЗАЦИЯ ПРИЗНАКОВ SMILE
        //РАБОТА С РАДИОБАТОНАМИ
        rad1.setText(this.getString(R.string.rad1));
        rad2.setText(this.getString(R.string.rad2));
        rad3.setText(this.getString(R.string.rad3));
        rad4.setText(this.getString(R.string.rad4));
        rad5.setText(this.getString(R.string.rad5));
        rad6.setText(this.getString(R.string.rad6));
        rad7.setText(this.getString(R.string.rad7));
        rad8.setText(this.getString(R.string.rad8));
        rad9.setText(this.getString(R.string.rad9));
        rad10.setText(this.getString(R.string.rad10));
        rad11.setText(this.getString(R.string.rad11));
        rad12.setText(this.getString(R.string.rad12));
        rad13.setText(this.getString(R.string.rad13));
        rad14.setText(this.getString(R.string.rad14));
        rad15.setText(this.getString(R.string.rad15));
        rad16.setText(this.getString(R.string.rad16));
        rad17.setText(this.getString(R.string.rad17));
        rad18.setText(this.getString(R.string.rad18));
        rad19.setText(this.getString(R.string.rad19));
        rad20.setText(this.getString(R.string.rad20));
        rad21.setText(this.getString(R.string.rad21));
        rad22.setText(this.getString(R.string.rad22));
        rad23.setText(this.getString(R.string.rad23));
        rad24.setText(this.getString(R.string.rad24));
        rad25.setText(this.getString(R.string.rad25));
        rad26.setText(this.getString(R.string.rad26));
        rad27.setText(this.getString(R.string.rad27));
        rad28.setText(this.getString(R.string.rad28));
        rad29.setText(this.getString(R.string.rad29));
        rad30.setText(this.getString(R.string.rad30));
        rad31.setText(this.getString(R.string.rad31));

        //Отмечаем текущий выбранный smile
        if (mModel.smile.equals("1")){
            rad1.setChecked(true);
        }else
            if (mModel.smile.equals("2")){
                rad2.setChecked(true);
            }else
                if (mModel.smile.equals("3")){
                    rad3.setChecked(true);
                }else
                    if (mModel.smile.equals("4")){
                        rad4.setChecked(true);
                    }else
                        if (mModel.smile.equals("5")){
                            rad5.setChecked(true);
                        }else
                            if (mModel.smile.equals("6")){
                                rad6.setChecked(true);
                            }else
                                if (mModel.smile.equals("7")){
                                    rad7.setChecked(true);
                                }else
                                    if (mModel.smile.equals("8")){
                                        rad8.setChecked(true);
                                    }else
                                        if (mModel.smile.equals("9")){
                                            rad9.setChecked(true);
                                        }else
                                            if (mModel.smile.equals("10")){
                                                rad10.setChecked(true);
                                            }else
                                                if (mModel.smile.equals("11")){
                                                    rad11.setChecked(true);
                                                }else
                                                    if (mModel.smile.equals("12")){
                                                        rad12.setChecked(true);
                                                    }else
                                                        if (mModel.smile.equals("13")){
                                                            rad13.setChecked(true);
                                                        }else {
                                                            if (mModel.smile.equals("14")) {
                                                                rad14.setChecked(true);
                                                            } else if (mModel.smile.equals("15")) {
                                                                rad15.setChecked(true);
                                                            } else if (mModel.smile.equals("16")) {
                                                                rad16.setChecked(true);
                                                            } else if (mModel.smile.equals("17")) {
                                                                rad17.setChecked(true);
                                                            } else if (mModel.smile.equals("18")) {
                                                                rad18.setChecked(true);
                                                            }else
                                                                if (mModel.smile.equals("19")){
                                                                    rad19.setChecked(true);
                                                                }else if (mModel.smile.equals("20")) {
                                                                    rad20.setChecked(true);
                                                                } else if (mModel.smile.equals("21")) {
                                                                    rad21.setChecked(true);
                                                                } else if (mModel.smile.equals("22")) {
                                                                    rad22.setChecked(true);
                                                                } else if (mModel.smile.equals("23")) {
                                                                    rad23.setChecked(true);
                                                                }else
                                                                    if (mModel.smile.equals("24")){
                                                                        rad24.setChecked(true);
                                                                    }else if (mModel.smile.equals("25")) {
                                                                        rad25.setChecked(true);
                                                                    } else if (mModel.smile.equals("26")) {
                                                                        rad26.setChecked(true);
                                                                    } else if (mModel.smile.equals("27")) {
                                                                        rad27.setChecked(true);
                                                                    } else if (mModel.smile.equals("28")) {
                                                                        rad28.setChecked(true);
                                                                    }else
                                                                        if (mModel.smile.equals("29")){
                                                                            rad29.setChecked(true);
                                                                        }else
                                                                            if (mModel.smile.equals("30")){
                                                                                rad30.setChecked(true);
                                                                            }else if (mModel.smile.equals("31")) {
                                                                                rad31.setChecked(true);
                                                                            }
                                                        }

        // Attached only after the starting check is set, so only the user's own choices reach
        // mModel.smile.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // find which radio button is selected
                if(checkedId == -1){
                    // checkedId is -1 only when the group's check is cleared, so this toast is
                    // shown instead of changing the mood.
                    Toast.makeText(getActivity().getApplicationContext(), "Ничего не выбрано", Toast.LENGTH_SHORT).show();
                }
                else {
                    // Each button id maps to the text of its number, which also names the asset
                    // img<n>.png drawn in onCreateView.
                    switch (checkedId){
                        case R.id.radioBtn1:
                            // The choice is written to mModel in memory only. It is stored when OK
                            // calls save; Отмена puts the old value back.
                            mModel.smile = "1";
                            break;
                        case R.id.radioBtn2:
                            mModel.smile = "2";
                            break;
                        case R.id.radioBtn3:
                            mModel.smile = "3";
                            break;
                        case R.id.radioBtn4:
                            mModel.smile = "4";
                            break;
                        case R.id.radioBtn5:
                            mModel.smile = "5";
                            break;
                        case R.id.radioBtn6:
                            mModel.smile = "6";
                            break;
                        case R.id.radioBtn7:
                            mModel.smile = "7";
                            break;
                        case R.id.radioBtn8:
                            mModel.smile = "8";
                            break;
                        case R.id.radioBtn9:
                            mModel.smile = "9";
                            break;
                        case R.id.radioBtn10:
                            mModel.smile = "10";
                            break;
                        case R.id.radioBtn11:
                            mModel.smile = "11";
                            break;
                        case R.id.radioBtn12:
                            mModel.smile = "12";
                            break;
                        case R.id.radioBtn13:
                            mModel.smile = "13";
                            break;
                        case R.id.radioBtn14:
                            mModel.smile = "14";
                            break;
                        case R.id.radioBtn15:
                            mModel.smile = "15";
                            break;
                        case R.id.radioBtn16:
                            mModel.smile = "16";
                            break;
                        case R.id.radioBtn17:
                            mModel.smile = "17";
                            break;
                        case R.id.radioBtn18:
                            mModel.smile = "18";
                            break;
                        case R.id.radioBtn19:
                            mModel.smile = "19";
                            break;
                        case R.id.radioBtn20:
                            mModel.smile = "20";
                            break;
                        case R.id.radioBtn21:
                            mModel.smile = "21";
                            break;
                        case R.id.radioBtn22:
                            mModel.smile = "22";
                            break;
                        case R.id.radioBtn23:
                            mModel.smile = "23";
                            break;
                        case R.id.radioBtn24:
                            mModel.smile = "24";
                            break;
                        case R.id.radioBtn25:
                            mModel.smile = "25";
                            break;
                        case R.id.radioBtn26:
                            mModel.smile = "26";
                            break;
                        case R.id.radioBtn27:
                            mModel.smile = "27";
                            break;
                        case R.id.radioBtn28:
                            mModel.smile = "28";
                            break;
                        case R.id.radioBtn29:
                            mModel.smile = "29";
                            break;
                        case R.id.radioBtn30:
                            mModel.smile = "30";
                            break;
                        case R.id.radioBtn31:
                            mModel.smile = "31";
                            break;
                    }
                }
            }
        });

        // the setCancelable(false) method prevents the user from clicking anywhere outside dialog
        alertDialogBuilder.setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    // The one place a mood choice is saved; the radio listener only changes the
                    // in-memory field.
                    public void onClick(DialogInterface dialog,int id) {
                        mModel.save();
                        //Проверка размера экрана
                        if ((screenSize == Configuration.SCREENLAYOUT_SIZE_LARGE) || (screenSize == Configuration.SCREENLAYOUT_SIZE_XLARGE)) {
                            MainListFragment main_list_fragment = MainListFragment.newInstance();
                            getActivity().getSupportFragmentManager().beginTransaction()
                                    .replace(R.id.fragmentContainer, main_list_fragment)
                                    .commit();
                            MainFragment detail_main_fragment = MainFragment.newInstance(mModel.mid);
                            getActivity().getSupportFragmentManager().beginTransaction()
                                    .replace(R.id.detail_fragment_container, detail_main_fragment)
                                    .commit();
                        } else {
                            // On phones a new detail fragment for the same mid replaces this one
                            // in the main container.
                            MainFragment detail_main_fragment2 = MainFragment.newInstance(mModel.mid);
                            getActivity().getSupportFragmentManager().beginTransaction()
                                    .replace(R.id.fragmentContainer, detail_main_fragment2)
                                    .commit();
                        }
                    }
                })

                .setNegativeButton("Отмена",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,int id) {
                                // Put back before closing, so a cancelled choice leaves no trace
                                // in mModel for the next save() by another handler.
                                mModel.smile = smileBefore;
                                dialog.cancel();
                            }
                        });
        // create an alert dialog
        android.support.v7.app.AlertDialog alert = alertDialogBuilder.create();
        alert.show();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Adds the R.menu.main items to the toolbar menu; setHasOptionsMenu in onCreate is what
        // lets this run.
        inflater.inflate(R.menu.main, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // No item is handled here; every selection goes to the default handling.
        return super.onOptionsItemSelected(menuItem);
    }

    //Должен проверить если такого не было. Возвращает 0, если номер уже занят.
    int freePhotoNumber(int mfoto){
        // Scans every stored photo row and compares its mid with the candidate. A match returns 0,
        // and no match returns the number unchanged: with rows of mid 5 and 123, 123 gives 0 and
        // 124 gives 124. An input of 0 always returns 0.
        List<BDModel> photos = BDModel.listAll(BDModel.class);
        for (BDModel photo : photos) {
            if (photo.mid == mfoto){
                mfoto = 0;
                break;
            }
        }
        return mfoto;
    }

    /**
     * Only successful results are used, and only the date request is handled; camera and gallery
     * results were started on the activity and arrive there instead.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_DATE){
            // DatePickerFragment puts the picked Date in the result under EXTRA_DATE.
            Date date = (Date)data.getSerializableExtra(DatePickerFragment.EXTRA_DATE);

            // A fresh copy is fetched through findById with mModel.mid, given the new date, and
            // saved.
            Model mdateUpdate = Model.findById(Model.class, mModel.mid);
            mdateUpdate.mdate = date;
            mdateUpdate.save();
            // mModel takes the date too: the title and mood dialogs save mModel whole.
            mModel.mdate = date;

            // Only the date text is redrawn; the fragment isn't rebuilt, unlike after the title
            // and mood changes.
            formatDate = DateFormat.format("EEEE, dd MMMM yyyy", date).toString();
            dateText.setText(formatDate);
        }
    }


    /**
     * Inner (non-static) class, so it and its holders can call the fragment's getActivity and
     * updateUI. mModels holds every row passed in, and mModelsFiltered holds the rows actually
     * shown.
     */
    public class MainAdapter extends RecyclerView.Adapter<MainAdapter.MainHolder> {
        private final LayoutInflater mInflater;
        private List<BDModel> mModels;
        List <BDModel> mModelsFiltered;

        public MainAdapter(LayoutInflater layoutInflater, List<BDModel> models) {
            mInflater = layoutInflater;
            mModels = models;
            // Starts as the same list object, so every row shows until filterBuk replaces it.
            mModelsFiltered = mModels;
        }

        @Override
        public MainHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Every cell uses the R.layout.item layout; viewType is ignored, so the grid has a
            // single kind of cell.
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item,parent,false);
            return new MainHolder(view);
        }

        @Override
        public void onBindViewHolder(MainHolder holder, int position) {
            // Positions index the filtered list, which must match getItemCount below.
            BDModel model = mModelsFiltered.get(position);
            holder.bindMain(model);
        }

        @Override
        public int getItemCount() {
            return mModelsFiltered.size();
        }

        /**
         * One grid cell: a round thumbnail of one photo row; a tap opens a preview dialog that can
         * delete that row.
         */
        public class MainHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            CircleImageView mPhotoView;
            /**
             * Inside the holder this name refers to the photo row (BDModel) and hides the
             * fragment's entry field of the same name.
             */
            private BDModel mModel;
            File mExternalFilesDir, mPhotoFile;

            public MainHolder(View itemView) {
                super(itemView);
                itemView.setOnClickListener( this);
                mPhotoView = (CircleImageView)itemView.findViewById(R.id.person_photo);
            }

            public void bindMain(BDModel model){
                mModel = model;
                // The file is resolved against the external pictures directory by the row's
                // mfotofile; a missing file clears the image, so a recycled cell doesn't keep the
                // previous picture.
                mExternalFilesDir = itemView.getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                mPhotoFile = new File(mExternalFilesDir, mModel.mfotofile);

                if (mPhotoFile == null || !mPhotoFile.exists()){
                    mPhotoView.setImageDrawable(null);
                } else {
                    // Scaled through PictureUtils.getScaledBitmap with the activity, not decoded
                    // at full size.
                    Bitmap bitmap = PictureUtils.getScaledBitmap(mPhotoFile.getPath(), getActivity());
                    mPhotoView.setImageBitmap(bitmap);
                }
            }

            @SuppressLint("DefaultLocale")
            @Override
            public void onClick(View v) {
                Context context = v.getContext();

                LayoutInflater layoutInflaterAndroid = LayoutInflater.from(context);
                View mView = layoutInflaterAndroid.inflate(R.layout.dialog_photo_preview, null);
                android.support.v7.app.AlertDialog.Builder alertDialogBuilderUserInput = new android.support.v7.app.AlertDialog.Builder(context);
                alertDialogBuilderUserInput.setView(mView);
                //Блок открывашки
                ImageView Mainpic = (ImageView) mView.findViewById(R.id.photo_preview_image_view);


                // Resolved again from the row, so the preview shows the file as it is now on disk.
                mExternalFilesDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                mPhotoFile = new File(mExternalFilesDir, mModel.mfotofile);

                if (mPhotoFile == null || !mPhotoFile.exists()){
                    Mainpic.setImageDrawable(null);
                } else {
                    Bitmap bitmap = PictureUtils.getScaledBitmap(mPhotoFile.getPath(), getActivity());
                    Mainpic.setImageBitmap(bitmap);
                }

                // Not cancelable, so only OK or Удалить close it; OK does nothing else.
                alertDialogBuilderUserInput
                        .setCancelable(false)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialogBox, int id) {
                            }
                        })
                        .setNeutralButton("Удалить", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialogBox, int id) {
                                //Удаление фото
                                //удаление по БД
                                String photoMid = Integer.toString(mModel.mid);
                                //Проверка на фото
                                // Rows are matched on this entry's mid, which is its random photo
                                // number, so only this one photo is removed, not the category.
                                List<BDModel> photos = BDModel.find(BDModel.class, "mid = ?", photoMid);
                                // Nothing happens when no row with this mid remains, for example
                                // after a second delete.
                                if (!photos.isEmpty()) {
                                    //Удаление фото
                                    BDModel.deleteAll(BDModel.class, "mid = ?", photoMid);
                                    //конец/Удаление фото
                                    Toast.makeText(getContext().getApplicationContext(),
                                            R.string.delet_fav, Toast.LENGTH_SHORT).show();

                                    // Rebuilt from the row's name and passed, with this cell's
                                    // image view, to PictureUtils.cleanImageView.
                                    mPhotoFile = new File(mExternalFilesDir, mModel.mfotofile);
                                    PictureUtils.cleanImageView(mPhotoView, mPhotoFile);

                                    // Calls the fragment's updateUI, which builds a new adapter,
                                    // so the deleted row drops out of the grid.
                                    updateUI();
                                }
                            }
                        });
                android.support.v7.app.AlertDialog alertDialog = alertDialogBuilderUserInput.create();
                alertDialog.show();

            }

        }

        /**
         * Builds a new shown list of copies of the rows whose mcat equals the key, ignoring case,
         * then refreshes the grid. Each copy carries only mcat, mid and mfotofile. An empty result
         * shows an empty grid.
         */
        public void filterBuk(String buk){
            mModelsFiltered = new ArrayList<>();
            for (BDModel item : mModels){
                if (item.mcat.toLowerCase().equals(buk.toLowerCase())){
                    mModelsFiltered.add(new BDModel(
                            item.mcat,
                            item.mid,
                            item.mfotofile));
                }
            }
            notifyDataSetChanged();
        }

        /**
         * Replaces only the full list; the shown list and the grid change only on the next
         * filterBuk call.
         */
        public void setModels(List<BDModel> models) {
            mModels = models;
        }
    }
}
