/*
 * Reads the wallpaper categories from a bundled JSON asset and puts the image host in front of
 * every wallpaper path. The categories go in a horizontal strip and the chosen category's
 * wallpapers go in a three-column grid. Tapping a category calls select, which marks only that
 * category and swaps in its list for the grid. Tapping a wallpaper opens WallpaperListActivitySG
 * for that image. initView has to run before initData so the adapters are attached when select(0)
 * fills them.
 */
package com.gm.callshow.symphony.ui.wallp

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.gm.callshow.symphony.R
import com.gm.callshow.symphony.ui.base.BaseSymFragment
import com.gm.callshow.symphony.util.StatusBarUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/** Wallpaper categories from assets/wallpapers.json and the chosen category's wallpapers. */
class WallpaperFragmentSG : BaseSymFragment() {
    private val topAdapter = VTopAdapter()
    private val wallpaperAdapter = WallpaperAdapter()

    override fun setLayoutResId() = R.layout.fragment_wallpaper

    override fun initView() {
        // Adds the status bar's height to the top of the view so the strip starts below the bar.
        StatusBarUtil.setPaddingSmart(requireActivity(), requireView())
        val rcvTop = requireView().findViewById<RecyclerView>(R.id.rcv_top)
        rcvTop.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        rcvTop.adapter = topAdapter
        val rcvWallp = requireView().findViewById<RecyclerView>(R.id.rcv_wallp)
        rcvWallp.layoutManager = GridLayoutManager(requireContext(), 3)
        rcvWallp.adapter = wallpaperAdapter
        topAdapter.setOnItemClickListener { _, _, position -> select(position) }
        wallpaperAdapter.setOnItemClickListener { _, _, position ->
            WallpaperListActivitySG.actionStart(requireContext(), wallpaperAdapter.data[position])
        }
    }

    override fun initData() {
        val json = requireContext().assets.open("wallpapers.json").bufferedReader().use { it.readText() }
        val list: MutableList<WallPaperBean> = Gson().fromJson(json, object : TypeToken<MutableList<WallPaperBean>>() {}.type)
        // The data file names paths on the image host.
        val host = getString(R.string.image_host)
        // Each path gets the host in front of it, so "a.jpg" becomes host + "a.jpg"; a null
        // wallpapers list stays null.
        list.forEach { bean -> bean.wallpapers = bean.wallpapers?.map { host + it }?.toMutableList() }
        topAdapter.setNewInstance(list)
        // Selects the first category at once so the grid is filled when the screen opens.
        select(0)
    }

    private fun select(position: Int) {
        // Sets the flag on the tapped position and clears it on every other one, so exactly one
        // category is marked.
        topAdapter.data.forEachIndexed { index, bean -> bean.isSelect = index == position }
        topAdapter.notifyDataSetChanged()
        wallpaperAdapter.setList(topAdapter.data[position].wallpapers)
    }
}
