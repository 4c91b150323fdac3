/*
 * Supplies one ChapterFragment per pager page, built from the book id of the current project and
 * the page index. setProject must be called before the pager asks for items or a count, because
 * both dereference the project. The page count is the chapter list size plus one when the book has
 * an introduction. setPrimaryItem keeps track of the page now shown, which getCurrentFragment
 * returns.
 */
package org.renvaren.app.android.scripture.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;

import java.util.List;

import org.renvaren.app.android.scripture.fragment.ChapterFragment;
import org.renvaren.app.scripture.Project;

public class ChapterPagerAdapter extends FragmentStatePagerAdapter {

    private List chapters;
    private Project project;


    ChapterFragment currentFragment = null;

    public ChapterPagerAdapter(FragmentManager fm) {
        super(fm);

    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes the pager drop and rebuild every page when the data set
        // changes.
        return POSITION_NONE;
    }

    @Override
    public Fragment getItem(int i) {
        // The page index is passed as is, so with an introduction page the fragment receives the
        // pager position, not a chapter number.
        return ChapterFragment.newInstance(this.project.getBook().getBookId(), i);
    }

    @Override
    public void destroyItem(ViewGroup container, int i, Object object){
        super.destroyItem(container, i, object);
    }

    public void setChapters(List chapters) {
        this.chapters = chapters;
    }

    public void setProject(Project project) {
        this.project = project;
    }

    @Override
    public int getCount() {
        // For example, 5 chapters with an introduction give 6 pages; no chapter list with an
        // introduction gives 1.
        int count = (this.chapters != null)?this.chapters.size():0;
        // One extra page for the book introduction
        if (this.project.getBook().hasIntroduction()) count++;
        return count;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        if (currentFragment != object) {
            // The cast holds because getItem only ever creates ChapterFragment pages.
            currentFragment = ((ChapterFragment)object);
        }
        super.setPrimaryItem(container, position, object);
    }

    public ChapterFragment getCurrentFragment() {
        return this.currentFragment;
    }
}
