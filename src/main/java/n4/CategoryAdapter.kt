/*
 * Shows a list of category cards, each with a title and a three-column grid of that category's
 * pictures. For each row, onBindViewHolder tints the card, reads the category's picture names
 * through PictureLoader, prefixes each with the img folder and passes them to a PicListAdapter.
 * One PicListAdapter per position is cached in picAdapters and reused on later binds, so a row
 * keeps the picture order it got the first time. Only the last row shows the spacer view.
 */
package n4

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.studio.pixel.colorart.R
import java.io.File
import java.io.IOException
import w4.PictureLoader

class CategoryAdapter(context: AppCompatActivity, titleList: ArrayList<String>, categoryNameArr:Array<String>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val context: Context
    val layoutInflater: LayoutInflater = LayoutInflater.from(context)
    val itemLayout = R.layout.br
    val titles: MutableList<String> = titleList
    val categoryNames: Array<String>
    val colors: IntArray
    /**
     * Holds one nested adapter per row. init fills it with nulls, and each slot is built on the
     * first bind of its position.
     */
    val picAdapters = ArrayList<PicListAdapter?>()


    init {
        this@CategoryAdapter.context = context
        categoryNames = categoryNameArr
        colors = intArrayOf(context.resources.getColor(R.color.ag),
                context.resources.getColor(R.color.af),
                context.resources.getColor(R.color.ah),
                context.resources.getColor(R.color.ai))

        //初始化1个全为null的列表
        picAdapters.clear()
        for (i in titleList.indices) {
            picAdapters.add(i, null)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = layoutInflater.inflate(itemLayout, parent, false)
        return CategoryViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder: CategoryViewHolder = holder as CategoryViewHolder

        viewHolder.title.text = titles[position] // bind title
        // mutate() gives this card its own drawable state, so setColor does not recolor other
        // views that share the same background resource.
        val background = viewHolder.container.background.mutate() as GradientDrawable
        // Colors cycle through the four entries: position 5 gives 5 % 4 = 1, the second color.
        background.setColor(colors[position % colors.size])

        val layoutManager = GridLayoutManager(context, 3)
        val recycler = viewHolder.recycler
        recycler.layoutManager = layoutManager



        // Category names also wrap by position, so position i reads the entry at i modulo the
        // array's length.
        val categoryPath = categoryNames[position % categoryNames.size]


        var allImages: ArrayList<String> = ArrayList()
        var images: List<String> = ArrayList()
        // An IOException leaves images empty, so the row's grid gets no pictures.
        try {

            images = PictureLoader.readPicList(context, categoryPath)
        } catch (e: IOException) {
        }


        for (image in images) {
            allImages.add("img" + File.separator + image)
        }




        // PicListAdapter shuffles its list when it is created, so building it only once keeps a
        // row's order stable while scrolling. The list read above is used only when no adapter is
        // cached yet.
        if(picAdapters[position] == null) {
            picAdapters[position] = PicListAdapter(context, allImages)
        }
        //re-use the adapters
        recycler.adapter = picAdapters[position]


        val size = titles.size
        // 只有最后一个item显示space
        val lastPosition = size - 1
        if(position == lastPosition) {
            viewHolder.spaceView.visibility = View.VISIBLE

        }else {
            viewHolder.spaceView.visibility = View.GONE
        }
    }

    override fun getItemCount(): Int {
        return titles.size
    }



    class CategoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val container = itemView.findViewById(R.id.p9) as RelativeLayout
        val title = itemView.findViewById(R.id.v_) as TextView
        val spaceView = itemView.findViewById(R.id.ru) as RelativeLayout
        val recycler = itemView.findViewById(R.id.qf) as RecyclerView
    }
}
