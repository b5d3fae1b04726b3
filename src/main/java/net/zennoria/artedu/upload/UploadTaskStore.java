/*
 * Keeps, in the "config" shared preferences, the current upload task for each user and a list of
 * class ids whose lessons were submitted, and starts UploadService after checking the network
 * type. A task is stored as fastjson text under a key built from the user id, and saving null
 * removes it. startUpload and resumeUpload send the ACTION_NEW_TASK and ACTION_RESUMEN intents
 * that UploadService.onStartCommand handles.
 */
package net.zennoria.artedu.upload;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import net.zennoria.artedu.R;
import net.zennoria.artedu.util.NetworkUtils;
import net.zennoria.artedu.view.DialogHelper;

public class UploadTaskStore {

    private static UploadTaskStore instance = null;
    /**
     * Created lazily, so the preferences come from the first context passed; later contexts are
     * ignored.
     */
    public static UploadTaskStore getInstance(Context context) {
        if (instance == null) {
            instance = new UploadTaskStore(context);
        }
        return instance;
    }
    public UploadTaskStore(Context context) {
        prefs = context.getSharedPreferences("config", 0);
    }

    public String getTaskKey(Long userId) {
        // For user id 42 the key is KEY_UPLOAD42; a null id gives KEY_UPLOADnull.
        String key = "KEY_UPLOAD" + userId;
        return key;
    }
    private SharedPreferences prefs;

    public boolean containsClass(Long classId) {

        // The class list is stored as one JSON array of Long values; an empty or absent entry
        // means no class has been recorded.
        String str = prefs.getString("key_class_list","");
        if(str == null || str.length() == 0) {
           return false;
        }else{
            List<Long> list = JSON.parseArray(str,Long.class);
            for (Long f : list) {
                if(f.equals(classId)){
                    return true;
                }
            }
        }

        return false;
    }

    public void addClass(Long classId) {
        List<Long> list = null;
        String str = prefs.getString("key_class_list","");
        if(str == null || str.length() == 0) {
            list = new ArrayList<>();
        }else{
            list = JSON.parseArray(str,Long.class);
        }

        // The whole array is read, extended and written back on every call.
        list.add(classId);

        str = JSON.toJSONString(list);
        prefs.edit().putString("key_class_list", str).commit();
    }

    public void saveTask(Long userId, UploadTask task) {

        if(task == null) {
            // A null value given to SharedPreferences.Editor.putString removes the key, so
            // loadTask returns null afterwards.
            prefs.edit().putString(getTaskKey(userId), null).commit();
            return;
        }

        String str = JSON.toJSONString(task);

        // commit writes synchronously, so the saved task is already in preferences when the caller
        // continues.
        prefs.edit().putString(getTaskKey(userId), str).commit();
    }

    public UploadTask loadTask(Long userId) {

        String str = prefs.getString(getTaskKey(userId),null);

        if(str == null) return null;

        Log.d("mylog",str);
        UploadTask task = JSON.parseObject(str, UploadTask.class);
        return task;
    }

    public void startTaskById(Context context, long userId) {

        final UploadTask t = loadTask(userId);
        if(t == null) return;

        // Goes through startUpload, so a reloaded task gets the same network check as a new one.
        startUpload(context, t);
    }

    private void sendNewTask(Context context, UploadTask t) {
        Intent it = new Intent(context ,UploadService.class);
        it.putExtra("bean",t);
        it.setAction("ACTION_NEW_TASK");
        context.startService(it);
    }
    public void startUpload(Context context, UploadTask task) {

        int i = NetworkUtils.getNetworkType(context);
        // 0 时先弹窗确认，1 时直接上传
        if(i == 0) {
            // Only the confirm button has a listener, which sends the task; the cancel button
            // closes the dialog with nothing sent.
            DialogHelper.showCustomButtonsDialog(context,context.getString(R.string.please_upload_prompt),
                    new View.OnClickListener(){
                        @Override
                        public void onClick(View v) {
                            sendNewTask(context,task);
                        }
                    },null,"继续上传","取消");
        }else if(i == 1) {
            sendNewTask(context,task);
        }else {
            // Any network type other than 0 or 1 is reported as no network, and no intent is sent.
            Toast.makeText(context,"当前无网络,不能上传！",Toast.LENGTH_SHORT).show();
        }
    }

    public void resumeUpload(Context context) {

        int i = NetworkUtils.getNetworkType(context);
        // Both accepted network types resume at once, with no confirmation dialog.
        if(i == 0 || i == 1) {
            Intent it = new Intent(context ,UploadService.class);
            it.setAction("ACTION_RESUMEN");
            context.startService(it);
        }else {
            Toast.makeText(context,"当前无网络,不能上传！",Toast.LENGTH_SHORT).show();
        }
    }
}
