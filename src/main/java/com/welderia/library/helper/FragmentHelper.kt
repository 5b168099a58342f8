/*
 * Runs fragment transactions on a FragmentManager: adding or replacing root fragments in a
 * container, switching between them by show and hide, finding or creating a fragment by class
 * name, and replacing, removing and popping with the back stack. Fragments are tagged with their
 * class name, the same string findStackFragment compares against each fragment's class. Methods
 * taking a nullable manager return quietly on null. Most of them commit with
 * commitAllowingStateLoss, so they do not throw after state has been saved.
 */
package com.welderia.library.helper

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager

object FragmentHelper {
    fun <T : Fragment> loadMultipleRootTransaction(
            fragmentManager: FragmentManager?,
            containerId: Int,
            showPosition: Int,
            vararg tos: T
    ) {
        if (fragmentManager == null) {
            return
        }
        val fragmentTransaction = fragmentManager.beginTransaction()
        for (i in tos.indices) {
            val to = tos[i]
            fragmentTransaction.add(containerId, to, to.javaClass.name)
            // Every fragment except the one at showPosition is hidden. With three fragments and
            // showPosition 1, indexes 0 and 2 are hidden. An out-of-range position leaves all of
            // them hidden.
            if (i != showPosition) {
                fragmentTransaction.hide(to)
            }
        }
        fragmentTransaction.commitAllowingStateLoss()
    }

    fun <T : Fragment> loadRootTransaction(fragmentManager: FragmentManager?, containerId: Int, to: T) {
        if (fragmentManager == null) {
            return
        }
        val fragmentTransaction = fragmentManager.beginTransaction()
        // replace removes the fragments already in the container before adding to, so the
        // container ends up holding a single root.
        fragmentTransaction.replace(containerId, to, to.javaClass.name)
        fragmentTransaction.commitAllowingStateLoss()
    }

    fun <T : Fragment> showHideFragment(fragmentManager: FragmentManager?, containerId: Int, showFragment: T, hideFragment: T?) {
        if (fragmentManager == null) {
            return
        }
        // When both arguments are the same instance nothing would change, so no transaction is
        // begun.
        if (showFragment === hideFragment) {
            return
        }
        val fragmentTransaction = fragmentManager.beginTransaction()
        // A fragment the manager already holds is only shown. Otherwise it is first added to the
        // container, tagged with its class name.
        if (fragmentManager.fragments != null && fragmentManager.fragments.contains(showFragment)) {
            fragmentTransaction.show(showFragment)
        } else {
            fragmentTransaction.add(containerId, showFragment, showFragment.javaClass.name).show(showFragment)
        }
        // With no hideFragment, every other non-null fragment in the manager is hidden, so only
        // showFragment stays visible.
        if (hideFragment == null)
            for (fragment in fragmentManager.fragments.filter { item -> item != null && item != showFragment })
                fragmentTransaction.hide(fragment)
        else
            fragmentTransaction.hide(hideFragment)
        fragmentTransaction.commitAllowingStateLoss()
    }

    @Throws(ClassNotFoundException::class, IllegalAccessException::class, InstantiationException::class)
    fun <T : Fragment> findStackFragment(className: String?, fragmentManager: FragmentManager?): T {
        var fragment: Fragment? = null
        if (className != null) {
            val fragments = fragmentManager?.fragments
            if (fragments != null && !fragments.isEmpty())
                // Walks backward from the last fragment, so the most recently added fragment whose
                // class name matches wins.
                for (i in fragments.size - 1 downTo 0) {
                    val item = fragments[i]
                    if (item is Fragment && item.javaClass.name == className) {
                        fragment = item
                        break
                    }
                }
        } else {
            fragment = fragmentManager?.findFragmentByTag(className)
        }
        // When nothing matches, a new instance is built through the class's no-argument
        // constructor. Failures from Class.forName or newInstance propagate as the declared
        // exceptions.
        if (fragment == null) {
            fragment = Class.forName(className).newInstance() as T
        }
        return fragment as T
    }

    fun <T : Fragment> replaceFragment(fragmentManager: FragmentManager, containerId: Int, replaceFragment: T) {
        // Uses commit(), which throws IllegalStateException if called after the activity has saved
        // its state.
        fragmentManager.beginTransaction().replace(containerId, replaceFragment).commit()
    }

    fun <T : Fragment> replaceAndStackFragment(fragmentManager: FragmentManager, containerId: Int, replaceFragment: T) {
        // The back stack entry is named by class name, and popping it restores the fragment that
        // was replaced.
        fragmentManager.beginTransaction().replace(containerId, replaceFragment).addToBackStack(replaceFragment.javaClass.name).commit()
    }

    fun <T : Fragment> removeFragment(fragmentManager: FragmentManager, removeFragment: T) {
        fragmentManager.beginTransaction().remove(removeFragment).commit()
    }

    fun backStackCount(fragmentManager: FragmentManager) = fragmentManager.backStackEntryCount

    /**
     * popBackStack is asynchronous: the pop happens when the manager next executes its pending
     * transactions.
     */
    fun pop(fragmentManager: FragmentManager) = fragmentManager.popBackStack()
}
