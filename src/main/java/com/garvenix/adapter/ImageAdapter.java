/*
 * Feeds a RecyclerView with picked pictures followed by one add tile, which shows only while fewer
 * than limit entries are held. getItemCount and getItemViewType both compare mData.size() with
 * limit, so the extra slot always sits at index mData.size() and gets the camera type.
 * onBindViewHolder loads each entry from its URL or its local path and sends delete, add and
 * preview taps to the listener. Each tap passes the holder's adapter position. The add and delete
 * methods change mData and refresh the whole list. The two getImages methods turn the held entries
 * into a string, either joined by a separator or as a JSON array.
 */
package com.garvenix.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvenix.R;
import com.garvenix.entity.ImageEntity;
import com.garvenix.helper.BasicHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * desc   : 图片适配器
 */

public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ImageHolder> {

    private Context mContext;
    /**
     * Upper bound on entries; once mData.size() reaches it, the add tile is dropped from the
     * count. The one-argument constructor sets it to 9.
     */
    private int limit; // 允许上传图片最大数
    /**
     * getData returns this same list, so changes made through it show only after a notify call.
     */
    private List<ImageEntity> mData = new ArrayList<>();

    private static final int TYPE_CAMERA = 1; // 照相机类型
    private static final int TYPE_IMAGE = 0; // 图片类型

    private OnImageAdapterListener onImageAdapterListener;

    @Override
    public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both view types use one layout; only the binding below tells them apart.
        return new ImageHolder(LayoutInflater.from(mContext).inflate(R.layout.item_image, parent, false));
    }

    @Override
    public void onBindViewHolder(final ImageHolder holder, final int position) {
        // The label shows only at position 0 when that slot holds an entry; with an empty list,
        // position 0 is the add tile and the label stays hidden.
        if (mData.size() > position) {
            if (position == 0) {
                holder.tvFirst.setVisibility(View.VISIBLE);
            } else {
                holder.tvFirst.setVisibility(View.GONE);
            }
        } else {
            holder.tvFirst.setVisibility(View.GONE);
        }
        switch (getItemViewType(position)) {
            case TYPE_CAMERA:
                // INVISIBLE rather than GONE keeps the delete icon's space, so the add tile lays
                // out like the picture tiles.
                holder.ivDel.setVisibility(View.INVISIBLE);
                holder.ivPhoto.setImageResource(R.mipmap.icon_upload_picture);
                holder.ivPhoto.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (getOnImageAdapterListener() != null) {
                            // The position is read when the tap happens, not the one captured at
                            // bind time; for the add tile it equals the current entry count.
                            getOnImageAdapterListener().onImageAdd(holder.getAdapterPosition());
                        }
                    }
                });
                break;
            case TYPE_IMAGE:
                holder.ivDel.setVisibility(View.VISIBLE);
                ImageEntity entity = mData.get(position);
                String pic = "";
                // Entries with an id above zero load from their URL; all others load from their
                // local path.
                if (entity.getImageId() > 0) {
                    pic = entity.getImageUrl();
                } else {
                    pic = entity.getImagePath();
                }
                BasicHelper.loadNormalImage(mContext, pic, holder.ivPhoto);
                // Type 2 entries get a play overlay that opens their video in an external viewer.
                if (entity.getType() == 2) {
                    holder.ivPlay.setVisibility(View.VISIBLE);
                    holder.ivPlay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String videoPath = mData.get(position).getVideo();
                            // The extension taken from the path is mapped to a MIME type, which
                            // only the pre-N branch uses.
                            String extension = MimeTypeMap.getFileExtensionFromUrl(videoPath);
                            String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                intent.setDataAndType(Uri.parse(videoPath), "video/*");
                            } else {
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.setDataAndType(Uri.parse(videoPath), mimeType);
                            }
                            holder.itemView.getContext().startActivity(intent);
                        }
                    });
                } else {
                    holder.ivPlay.setVisibility(View.GONE);
                }
                holder.ivDel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (getOnImageAdapterListener() != null) {
                            getOnImageAdapterListener().onImageDel(holder.getAdapterPosition());
                        }
                    }
                });
                holder.ivPhoto.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (getOnImageAdapterListener() != null) {
                            getOnImageAdapterListener().onImagePreview(holder.getAdapterPosition());
                        }
                    }
                });
                break;
        }

    }

    @Override
    public int getItemViewType(int position) {
        // Example with limit 9: three entries give position 3 the camera type and positions 0 to 2
        // the image type; nine entries make every position an image.
        if (mData.size() < limit) {
            if (position == mData.size()) {
                return TYPE_CAMERA;
            } else {
                return TYPE_IMAGE;
            }
        } else {
            return TYPE_IMAGE;
        }
    }

    @Override
    public int getItemCount() {
        // With limit 9, three entries give a count of 4 (with the add tile) and nine entries give
        // 9.
        int count = mData.size();
        if (mData.size() < limit) {
            count++;
        }
        return count;
    }

    public ImageAdapter(Context context) {
        this(context, 9);
    }

    public ImageAdapter(Context context, int imgLimit) {
        mContext = context;
        limit = imgLimit;
    }

    public void addImage(String url, String localUrl) {
        mData.add(new ImageEntity(url, localUrl));
        // A full refresh rebinds every row, which also moves the first-item label and the add tile
        // to their new places.
        notifyDataSetChanged();
    }

    public void addImage(ImageEntity entity) {
        mData.add(entity);
        notifyDataSetChanged();
    }

    public void addImages(List<ImageEntity> entityList) {
        mData.addAll(entityList);
        notifyDataSetChanged();
    }

    public void delImage(int position) {
        // The add tile always comes last, so an adapter position from onImageDel matches the same
        // index in mData.
        mData.remove(position);
        notifyDataSetChanged();
    }

    /**
     * Joins getImageUrl of every entry, local ones included, with no separator after the last;
     * ["a","b"] with "," gives "a,b", and an empty list gives "".
     */
    public String getImages(String sep) {
        StringBuilder builder = new StringBuilder();
        int size = mData.size();
        for (int i = 0; i < size; i++) {
            builder.append(mData.get(i).getImageUrl());
            if (i != size - 1) {
                builder.append(sep);
            }
        }
        return builder.toString();
    }

    /**
     * Only entries with id 0 are written, as objects with img, width and height. An empty list or
     * a JSONException returns "", and a list with no id-0 entry returns "[]".
     */
    public String getImages() {
        if (!getData().isEmpty()) {
            try {
                JSONArray data = new JSONArray();
                List<ImageEntity> imageEntityList = getData();
                for (ImageEntity entity : imageEntityList) {
                    if (entity.getImageId() == 0) {
                        JSONObject object = new JSONObject();
                        object.put("img", entity.getImageUrl());
                        object.put("width", entity.getWidth());
                        object.put("height", entity.getHeight());
                        data.put(object);
                    }
                }
                return data.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    public List<ImageEntity> getData() {
        return mData;
    }

    public void setOnImageAdapterListener(OnImageAdapterListener onImageAdapterListener) {
        this.onImageAdapterListener = onImageAdapterListener;
    }

    public OnImageAdapterListener getOnImageAdapterListener() {
        return onImageAdapterListener;
    }

    /**
     * Looks up the four child views once per inflated row so binding can reuse them.
     */
    static class ImageHolder extends RecyclerView.ViewHolder {
        public ImageView ivPhoto;
        public ImageView ivDel;
        public ImageView ivPlay;

        TextView tvFirst;

        public ImageHolder(View itemView) {
            super(itemView);
            ivPhoto = itemView.findViewById(R.id.iv_photo);
            ivDel = itemView.findViewById(R.id.iv_del);
            ivPlay = itemView.findViewById(R.id.iv_play);
            tvFirst = itemView.findViewById(R.id.tv_first);
        }
    }

    /**
     * Each callback gets the holder's adapter position at tap time.
     */
    public interface OnImageAdapterListener {
        void onImageDel(int position);

        void onImageAdd(int position);

        void onImagePreview(int position);

    }

}
