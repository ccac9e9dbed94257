/*
 * Starts the system camera to record a video. When a recording comes back, it resolves the video's
 * Uri to a local file path and opens ShootFinishActivity with that path. REQUEST_VIDEO ties the
 * result back to the launch. getVideoPath handles file Uris directly and content Uris by querying
 * the media store's data column.
 */
package com.hx.tubanqinzi.fragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.hx.tubanqinzi.R;
import com.hx.tubanqinzi.utils.ToastUtils;
import com.hx.tubanqinzi.video.ShootFinishActivity;

/**
 * 发布：拍摄才艺视频，拍完进入发布详情页
 */
public class FaBuFragment extends Fragment implements View.OnClickListener {
    /**
     * Request code matched in onActivityResult to recognise the capture result.
     */
    private static final int REQUEST_VIDEO = 1;
    private View view;
    private Button fabu_record_btn;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_fabu, container, false);
        fabu_record_btn = (Button) view.findViewById(R.id.fabu_record_btn);
        fabu_record_btn.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fabu_record_btn://拍摄视频
                Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                try {
                    // With no camera app installed, this throws ActivityNotFoundException, which
                    // becomes a toast instead of a crash.
                    startActivityForResult(intent, REQUEST_VIDEO);
                } catch (ActivityNotFoundException e) {
                    ToastUtils.showShort(getActivity(), "没有可用的相机");
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled recording returns no data and leaves this page as it is.
        if (requestCode == REQUEST_VIDEO && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            String path = getVideoPath(data.getData());
            // A null path means the Uri could not be resolved to a file, so the next screen is not
            // opened.
            if (path == null) {
                ToastUtils.showShort(getActivity(), "视频获取失败");
                return;
            }
            Intent intent = new Intent(getActivity(), ShootFinishActivity.class);
            // ShootFinishActivity reads the local file path of the video under "video".
            intent.putExtra("video", path);
            startActivity(intent);
        }
    }

    /**
     * 录像返回的 Uri 转成文件路径：file: 直接取路径，content: 查询媒体库
     */
    private String getVideoPath(Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        // Asks only for the DATA column. A null cursor or a cursor with no rows leaves path null.
        Cursor cursor = getActivity().getContentResolver().query(uri, new String[]{MediaStore.Video.Media.DATA}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
            }
            cursor.close();
        }
        return path;
    }
}
