/*
 * Lists the photos and videos found in the app's save folder under two tabs, and lets the user
 * open or delete them. The back action returns to a caller activity named by class name. onCreate
 * builds the tabs, fills two lists from one scan of the folder in RefreshListData, and binds each
 * list to its own FileAdapter. The adapters hold the same list objects the activity edits, so a
 * clear or remove followed by notifyDataSetChanged updates the screen. isPicPage follows the
 * current tab and decides which kind of file the bulk delete removes, and a horizontal swipe on a
 * row shows or hides that row's delete button.
 */
package com.ixdaria.macroship.hs171g.ui.album;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.valdelix.baselibrary.activity.VideoPlayH264Activity;
import com.valdelix.baselibrary.activity.VideoPlayMp4Activity;
import com.valdelix.baselibrary.utils.LogUtils;
import com.valdelix.baselibrary.widgets.CustomButton;
import com.ixdaria.macroship.hs171g.R;
import com.ixdaria.macroship.hs171g.app.MyApplication;
import com.ixdaria.macroship.hs171g.ui.photo.PlayPhotoActivity;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AlbumActivity extends Activity {

    public Context mContext;
    /**
     * Indicator views of the two tabs, kept so their backgrounds can be repainted when the
     * selection changes.
     */
    View[] mTabPages = new View[2];
    /**
     * Index i here and in mTabIds gives the title and content view of tab i, in step with
     * mTabPages; index 0 is the photo tab.
     */
    int[] mTabTitle = {R.string.album_title_photo, R.string.album_title_video};
    int[] mTabIds = {R.id.tab1, R.id.tab2};
    private TabHost mTabhostView;
    private CustomButton backBtn;
    private ListView mSnapShotList;
    private ListView mVideoList;
    private FileAdapter mSnapshotAdapter;
    private FileAdapter mVideoAdapter;
    /**
     * Backing lists shared with the adapters, which keep these references; they must stay the same
     * objects, or the adapters would keep showing the old lists.
     */
    private List<pFileInfo> mSnapshotData = new ArrayList<>();
    private List<pFileInfo> mVideoData = new ArrayList<>();
    /**
     * True while tab 0 (photos) is showing; written by the tab-change listener and read by the
     * bulk delete.
     */
    private boolean isPicPage = true;
    private TextView tvDelete;
    /**
     * Class name from the CLASS_NAME extra; null when the launching intent has no such extra.
     */
    private String intentClassName;
    /**
     * Read from the ActivityIndex extra, and stays 0 when the intent carries no extras.
     */
    private int lastActivityIndex = 0;

    /**
     * className should be a fully qualified name that Class.forName can load, since OnButtonBack
     * resolves it that way to start the caller again.
     */
    public static Intent intent(Context context, String className) {
        Intent intent = new Intent(context, AlbumActivity.class);
        intent.putExtra("CLASS_NAME", className);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        mContext = this;
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_album);

        backBtn = findViewById(R.id.back_btn);

        tvDelete = findViewById(R.id.tvDelete);

        tvDelete.setOnClickListener(tvDeleteClickListener);
        // The bulk delete link starts hidden and is shown or hidden only by the menu key in
        // onKeyDown.
        tvDelete.setVisibility(View.GONE);

        mTabhostView = findViewById(R.id.tabhost);
        // setup() is required before addTab when the TabHost is looked up by id rather than hosted
        // by a TabActivity.
        mTabhostView.setup();

        for (int i = 0; i < mTabPages.length; i++) {
            mTabPages[i] = LayoutInflater.from(this).inflate(R.layout.view_tabhost_bnt, null);
            ((TextView) mTabPages[i].findViewById(R.id.TabBntTitletextView)).setText(mTabTitle[i]);
            // Tab 0 is selected at start, so it gets the selected color here before any tab change
            // event fires.
            if (i == 0) {
                mTabPages[i].setBackgroundColor(Color.parseColor("#444444"));
            } else {
                mTabPages[i].setBackgroundColor(Color.parseColor("#262525"));
            }
            // The tab tag is the localized title, and the content is the view whose id sits at the
            // same index in mTabIds.
            TabHost.TabSpec spec = mTabhostView
                    .newTabSpec(getResources().getString(mTabTitle[i]))
                    .setIndicator(mTabPages[i]).setContent(mTabIds[i]);

            mTabhostView.addTab(spec);
        }
        mTabhostView.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                // The index is read from the host rather than from tabId, because tabId is the
                // localized title.
                int tabIndex = mTabhostView.getCurrentTab();
                switch (tabIndex) {
                    case 0:
                        isPicPage = true;
                        break;
                    case 1:
                        isPicPage = false;
                        break;
                }
                // Only the current tab keeps the first color; every other tab is repainted with
                // the second.
                for (int i = 0; i < mTabPages.length; i++) {
                    if (i == tabIndex) {
                        mTabPages[i].setBackgroundColor(Color.parseColor("#444444"));
                    } else {
                        mTabPages[i].setBackgroundColor(Color.parseColor("#262525"));
                    }
                }
            }
        });

        mSnapShotList = findViewById(R.id.listView1);
        mVideoList = findViewById(R.id.listView2);

        // Both lists are filled before the adapters are built, so the first layout already shows
        // the files.
        RefreshListData();

        mSnapshotAdapter = new FileAdapter(this, mSnapshotData);
        mVideoAdapter = new FileAdapter(this, mVideoData);
        mSnapShotList.setAdapter(mSnapshotAdapter);
        mVideoList.setAdapter(mVideoAdapter);

        intentClassName = getIntent().getStringExtra("CLASS_NAME");
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            lastActivityIndex = bundle.getInt("ActivityIndex");
        }

        setListener();
    }

    private void setListener() {
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnButtonBack();
            }
        });
    }

    /**
     * Deletes every file of the current tab's kind after the user confirms; the files are removed
     * first, then the matching list is cleared, so the rows follow the folder.
     */
    View.OnClickListener tvDeleteClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            new AlertDialog.Builder(mContext)
                    .setTitle(getString(R.string.delete_list))
                    .setMessage(
                            getString(R.string.delete_all_record_sure))
                    .setPositiveButton(getString(R.string.sure),
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    try {
                                        // Nothing is deleted unless external storage is mounted;
                                        // an exception from deleteData is logged and leaves the
                                        // list and the link as they were.
                                        if (Environment.getExternalStorageState()
                                                .equals(Environment.MEDIA_MOUNTED)) {
                                            deleteData();
                                            if (isPicPage) {
                                                mSnapshotData.clear();
                                                mSnapshotAdapter
                                                        .notifyDataSetChanged();
                                            } else {
                                                mVideoData.clear();
                                                mVideoAdapter
                                                        .notifyDataSetChanged();
                                            }
                                            tvDelete.setVisibility(View.GONE);
                                        }
                                    } catch (Exception e) {
                                        LogUtils.e(e);
                                    }
                                }

                            }).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog,
                                    int which) {
                }

            }).show();
        }
    };

    /**
     * Walks the same folder with the same case-insensitive extension rules as RefreshListData, but
     * deletes instead of listing: video files on the video tab, image files on the photo tab;
     * other files and subfolders are left alone.
     */
    private void deleteData() {
        File file = new File(MyApplication.SAVE_PATH);
        File[] files = file.listFiles();
        String fileName;
        for (int i = 0; i < files.length; i++) {
            if (files[i].isDirectory()) {
                continue;
            } else {
                // Lower-casing lets a name such as CLIP.MP4 match the .mp4 test.
                fileName = files[i].getName().trim().toLowerCase();
                if (fileName.endsWith(".mp4") || fileName.endsWith(".avi") || fileName.endsWith(".h264")) {
                    if (!isPicPage) {
                        files[i].delete();
                    }
                } else if (fileName.endsWith(".jpg") || fileName.endsWith(".png") || fileName.endsWith(".bmp")) {
                    if (isPicPage) {
                        files[i].delete();
                    }
                }
            }
        }
    }

    /**
     * Starts the caller named by CLASS_NAME when that class can be loaded, then finishes in every
     * case; with no name, or a name that can't be loaded, it only finishes.
     */
    private void OnButtonBack() {
        if (!TextUtils.isEmpty(intentClassName)) {
            try {
                Class<?> cls = Class.forName(intentClassName);
                if (cls != null)
                    startActivity(new Intent(mContext, cls));
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key takes the same path as the on-screen back button, and returning true stops
        // the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            OnButtonBack();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {
            // The menu key flips the bulk delete link between hidden and visible.
            if (View.GONE == tvDelete.getVisibility()) {
                tvDelete.setVisibility(View.VISIBLE);
            } else {
                tvDelete.setVisibility(View.GONE);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Rebuilds both lists from scratch, so calling it again doesn't duplicate rows. Each file is
     * sorted by extension alone: .mp4, .avi and .h264 become videos with type 2, .jpg, .png and
     * .bmp become photos with type 1, and anything else is skipped. Rows keep the order listFiles
     * returns.
     */
    private void RefreshListData() {
        mSnapshotData.clear();
        mVideoData.clear();
        File file = new File(MyApplication.SAVE_PATH);
        File[] files = file.listFiles();
        // the save folder may not exist yet
        if (files == null) {
            return;
        }
        String fileName;
        for (int i = 0; i < files.length; i++) {
            if (files[i].isDirectory()) {
                continue;
            } else {
                fileName = files[i].getName().trim().toLowerCase();
                if (fileName.endsWith(".mp4") || fileName.endsWith(".avi") || fileName.endsWith(".h264")) {
                    mVideoData.add(new pFileInfo(files[i], 2));
                } else if (fileName.endsWith(".jpg") || fileName.endsWith(".png") || fileName.endsWith(".bmp")) {
                    mSnapshotData.add(new pFileInfo(files[i], 1));
                }
            }
        }
    }

    /**
     * Picks the viewer by extension: images open PlayPhotoActivity, .mp4 and .avi the MP4 player,
     * .h264 the H264 player, and any other extension starts nothing. Every intent that is built
     * also gets the path extra.
     */
    private void ListItemClick(String path) {
        Intent intent = null;
        String exName = path.toLowerCase();
        if (exName.endsWith(".jpg") || exName.endsWith(".png") || exName.endsWith(".bmp")) {
            intent = new Intent(this, PlayPhotoActivity.class);
        } else if (exName.endsWith(".mp4") || exName.endsWith(".avi")) {
            intent = VideoPlayMp4Activity.intent(mContext, path);
        } else if (exName.endsWith(".h264")) {
            intent = VideoPlayH264Activity.intent(mContext, path);
        }
        if (intent != null) {
            intent.putExtra("path", path);
            startActivity(intent);
        }
    }

    /**
     * Deletes one file and removes that exact row object from the list matching its Type (1 photo,
     * 2 video); if the file no longer exists, the row stays.
     */
    private void DeleteFile(pFileInfo item) {
        File file = new File(item.Path);
        if (file.exists()) {
            file.delete();
            if (item.Type == 1) {
                mSnapshotData.remove(item);
                mSnapshotAdapter.notifyDataSetChanged();
            } else if (item.Type == 2) {
                mVideoData.remove(item);
                mVideoAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Converts dp to pixels for the current screen and drops the fraction; at a density of 2.0, 30
     * dp gives 60 px.
     */
    private int dp2px(int dpValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, this.getResources().getDisplayMetrics());
    }

    /**
     * Data about one file read when the row is created; later changes to the file on disk don't
     * show until the lists are rebuilt.
     */
    class pFileInfo {
        public static final int SIZETYPE_B = 1;// 获取文件大小单位为B的double值
        public static final int SIZETYPE_KB = 2;// 获取文件大小单位为KB的double值
        public static final int SIZETYPE_MB = 3;// 获取文件大小单位为MB的double值
        public static final int SIZETYPE_GB = 4;// 获取文件大小单位为GB的double值
        public String Path = "";
        public String Name = "";
        public Drawable Image = null;
        public String DTime = "";
        public long Size = 0;
        /**
         * 1 for photos and 2 for videos, as RefreshListData assigns.
         */
        public int Type = 0;

        public pFileInfo(File fs, int type) {
            Path = fs.getAbsolutePath();
            Name = fs.getName();
            // The modification time is formatted in the device's default time zone.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
            DTime = sdf.format(new Date(fs.lastModified()));
            Size = fs.length();
            Type = type;
        }

        public String getSize() {
            return FormetFileSize(Size);
        }

        /**
         * Picks the largest unit the size reaches and keeps two decimals. For 1536 bytes: it is
         * not below 1024 but is below 1048576, so 1536 / 1024 = 1.5 prints as 1.50KB. Sizes under
         * 1024 keep bytes, so 100 bytes prints as 100.00B, and only zero gets the short form 0B.
         */
        public String FormetFileSize(long fileS) {
            DecimalFormat df = new DecimalFormat("#.00");
            String fileSizeString;
            if (fileS == 0) {
                fileSizeString = "0B";
            } else if (fileS < 1024) {
                fileSizeString = df.format((double) fileS) + "B";
            } else if (fileS < 1048576) {
                fileSizeString = df.format((double) fileS / 1024) + "KB";
            } else if (fileS < 1073741824) {
                fileSizeString = df.format((double) fileS / 1048576) + "MB";
            } else {
                fileSizeString = df.format((double) fileS / 1073741824) + "GB";
            }
            return fileSizeString;
        }

        /**
         * Gives the size in a fixed unit, rounded to two decimals by formatting and parsing the
         * text back; any other sizeType returns 0. For 512 bytes in KB, 512 / 1024 = 0.5 formats
         * as .50, which parses back to 0.5.
         */
        public double FormetFileSize(long fileS, int sizeType) {
            DecimalFormat df = new DecimalFormat("#.00");
            double fileSizeLong = 0;
            switch (sizeType) {
                case SIZETYPE_B:
                    fileSizeLong = Double.valueOf(df.format((double) fileS));
                    break;
                case SIZETYPE_KB:
                    fileSizeLong = Double.valueOf(df.format((double) fileS / 1024));
                    break;
                case SIZETYPE_MB:
                    fileSizeLong = Double.valueOf(df.format((double) fileS / 1048576));
                    break;
                case SIZETYPE_GB:
                    fileSizeLong = Double.valueOf(df.format((double) fileS / 1073741824));
                    break;
            }
            return fileSizeLong;
        }
    }

    /**
     * Binds one list of pFileInfo to rows, keeping the caller's list rather than a copy, so the
     * activity's edits show after notifyDataSetChanged.
     */
    public class FileAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private List<pFileInfo> mFileData = new ArrayList<>();
        /**
         * Touch-down position of the latest row touched, in that row's own coordinates, used as
         * the start point of a swipe.
         */
        private int mTSx = 0;
        private int mTSy = 0;

        public FileAdapter(Context context, List<pFileInfo> data) {
            mInflater = LayoutInflater.from(context);
            mFileData = data;
        }

        @Override
        public int getCount() {
            return mFileData.size();
        }

        @Override
        public pFileInfo getItem(int position) {
            // A position past the end gives null instead of throwing.
            if (position < mFileData.size()) {
                return mFileData.get(position);
            } else {
                return null;
            }
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View hConvertView, ViewGroup parent) {
            // A recycled row is reused as it is; only newly inflated rows get a holder.
            if (hConvertView == null) {
                hConvertView = View.inflate(getApplicationContext(), R.layout.item_ablum_file,null);
                // the holder attaches itself to the view as its tag
                new ViewHolder(hConvertView);
            }
            final ViewHolder holder = (ViewHolder) hConvertView.getTag();
            final pFileInfo item = getItem(position);
            holder.title.setText(item.Name);
            holder.date.setText(item.DTime);
            holder.size.setText(item.getSize());
            if (item.Image == null) {
                holder.icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_new_file));
            } else {
                holder.icon.setImageDrawable(item.Image);
            }

            // Every bind hides the delete button, so a recycled row never shows a button that was
            // revealed for another file.
            holder.iconLayout.setVisibility(View.GONE);

            // Listeners are replaced on every bind so that they act on the item now shown in the
            // row, not on the one the recycled view showed before.
            hConvertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ListItemClick(item.Path);
                }
            });

            holder.delIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DeleteFile(item);
                }
            });

            // Turns a horizontal drag into a swipe: moving more than 20 dp left shows the delete
            // button, and more than 20 dp right hides it, as long as vertical drift stays under 30
            // dp. Returning true for those moves consumes the gesture, so the row's click does not
            // fire for it.
            hConvertView.setOnTouchListener(new View.OnTouchListener() {
                boolean isMoveEvent = false;

                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            // mTSx and mTSy belong to the adapter and are shared by every row.
                            // isMoveEvent is held separately by each listener instance.
                            mTSx = (int) event.getX();
                            mTSy = (int) event.getY();

                            break;
                        // After a swipe, or while the delete button is showing, the release is
                        // consumed, so tapping a row that shows its button doesn't open the file.
                        case MotionEvent.ACTION_UP:
                            if (isMoveEvent) {
                                isMoveEvent = false;
                                return true;
                            }
                            if (holder.iconLayout.getVisibility() == View.VISIBLE) {
                                return true;
                            }
                        // A release that wasn't consumed above falls through to here and resets
                        // the start point, then returns false so the row click can still fire.
                        case MotionEvent.ACTION_CANCEL:
                            mTSx = 0;
                            mTSy = 0;
                            isMoveEvent = false;
                            break;
                        case MotionEvent.ACTION_MOVE:
                            int TEx = (int) event.getX();
                            int TEy = (int) event.getY();

                            // At density 2.0 the limits are 60 px vertical and 40 px horizontal; a
                            // drag from x=200 to x=150 with 10 px of vertical drift passes the
                            // first test, and 150 < 200 - 40, so the button is shown.
                            if (Math.abs(TEy - mTSy) < dp2px(30)) {
                                if (TEx > mTSx + dp2px(20)) {
                                    isMoveEvent = true;
                                    holder.iconLayout.setVisibility(View.GONE);
                                    return true;
                                } else if (TEx < mTSx - dp2px(20)) {
                                    isMoveEvent = true;
                                    holder.iconLayout.setVisibility(View.VISIBLE);
                                    return true;
                                }
                            }
                            break;
                    }

                    return false;
                }
            });
            return hConvertView;
        }

        /**
         * Built once per inflated row and stored as that view's tag, so later binds reach the
         * child views without calling findViewById again.
         */
        class ViewHolder {
            public TextView title, date, size;
            public ImageView icon;
            public CustomButton delIcon;
            public RelativeLayout iconLayout;

            public ViewHolder(View hConvertView) {
                title = hConvertView.findViewById(R.id.textView1);
                date = hConvertView.findViewById(R.id.textView2);
                size = hConvertView.findViewById(R.id.textView3);
                icon = hConvertView.findViewById(R.id.imageView1);
                iconLayout = hConvertView.findViewById(R.id.IconsLayout);
                delIcon = hConvertView.findViewById(R.id.DeleteeTButton);
                hConvertView.setTag(this);
            }
        }
    }

}
