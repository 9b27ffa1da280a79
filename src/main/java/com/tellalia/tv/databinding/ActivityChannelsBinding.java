/*
 * Binds the drawer-based channels screen: the root is a DrawerLayout, and twenty-eight required
 * descendants are resolved into final typed fields. Those descendants are title and logo views, a
 * voice-search button, the channel list and count, a festival banner group, the drawer's
 * navigation rows and texts, a search field and two tab buttons. Both inflate overloads end in
 * bind, which checks each id in turn and throws on the first one that is absent. The drawerLayout
 * field is not looked up by id; it is the root itself, so it and rootView refer to one object.
 */
package com.tellalia.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.tellalia.tv.AppResources;

public final class ActivityChannelsBinding {

    /**
     * Holds the same DrawerLayout instance as the public drawerLayout field, because bind passes
     * the cast root to both constructor slots.
     */
    private final DrawerLayout rootView;


    public final ImageView appLogo;

    public final TextView appTitle;

    public final ImageButton btnVoiceSearch;

    public final TextView channelCount;

    /**
     * Unlike every other public field here, this one is never looked up by id, so binding succeeds
     * whether or not the layout contains a view with a drawerLayout id.
     */
    public final DrawerLayout drawerLayout;

    public final TextView emptyState;

    /**
     * All five festivalBanner views are required, and leaving any one of them out of the layout
     * makes bind throw. The banner can be hidden at runtime, but it cannot be dropped from the
     * layout.
     */
    public final LinearLayout festivalBannerCard;

    public final ImageView festivalBannerImage;

    public final TextView festivalBannerText;

    public final LinearLayout festivalBannerTextWrap;

    public final TextView festivalBannerTitle;

    public final TextView header;

    public final RecyclerView list;

    public final ImageButton menuButton;

    public final TextView navExpiry;

    /**
     * Each nav entry is exposed only as its LinearLayout container. Apart from navSupportText, the
     * views inside these rows have no fields here, so reaching them means searching inside the
     * row.
     */
    public final LinearLayout navFavorites;

    public final LinearLayout navGuide;

    public final LinearLayout navHome;

    public final ImageView navLogo;

    public final LinearLayout navLogout;

    public final TextView navName;

    public final LinearLayout navParental;

    public final LinearLayout navRefresh;

    public final LinearLayout navSettings;

    public final LinearLayout navSupport;

    public final TextView navSupportText;

    public final EditText searchInput;

    public final Button tabAll;

    public final Button tabFavorites;

    /**
     * With a null parent and no attach, the returned root has no parent layout params until the
     * caller places getRoot() somewhere, for example with setContentView.
     */
    public static ActivityChannelsBinding inflate( LayoutInflater inflater) {

        return inflate(inflater,  null,  false);
    }

    /**
     * Returns the DrawerLayout root widened to View; getRootLayout returns the same object typed
     * as DrawerLayout for drawer-specific calls.
     */
    public View getRoot() {

        return getRootLayout();
    }

    /**
     * When attachToParent is true, parent must be non-null. The view is inflated detached, then
     * appended with addView after parent's existing children, keeping the layout params computed
     * from parent during inflation.
     */
    public static ActivityChannelsBinding inflate( LayoutInflater inflater,  ViewGroup parent,  boolean attachToParent) {

        View view = inflater.inflate(AppResources.layout.activity_channels, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public DrawerLayout getRootLayout() {

        return rootView;
    }

    /**
     * Arguments are positional, and many share a type: nine are TextView and ten are LinearLayout.
     * Swapping two of the same type still compiles, so this order must match both the field
     * assignments and the call at the end of bind.
     */
    private ActivityChannelsBinding( DrawerLayout rootView,  ImageView appLogo,  TextView appTitle,  ImageButton btnVoiceSearch,
             TextView channelCount,  DrawerLayout drawerLayout,  TextView emptyState,  LinearLayout festivalBannerCard,
             ImageView festivalBannerImage,  TextView festivalBannerText,  LinearLayout festivalBannerTextWrap,  TextView festivalBannerTitle,
             TextView header,  RecyclerView list,  ImageButton menuButton,  TextView navExpiry,
             LinearLayout navFavorites,  LinearLayout navGuide,  LinearLayout navHome,  ImageView navLogo,
             LinearLayout navLogout,  TextView navName,  LinearLayout navParental,  LinearLayout navRefresh,
             LinearLayout navSettings,  LinearLayout navSupport,  TextView navSupportText,  EditText searchInput,
             Button tabAll,  Button tabFavorites) {

        this.rootView = rootView;
        this.appLogo = appLogo;
        this.appTitle = appTitle;
        this.btnVoiceSearch = btnVoiceSearch;
        this.channelCount = channelCount;
        this.drawerLayout = drawerLayout;
        this.emptyState = emptyState;
        this.festivalBannerCard = festivalBannerCard;
        this.festivalBannerImage = festivalBannerImage;
        this.festivalBannerText = festivalBannerText;
        this.festivalBannerTextWrap = festivalBannerTextWrap;
        this.festivalBannerTitle = festivalBannerTitle;
        this.header = header;
        this.list = list;
        this.menuButton = menuButton;
        this.navExpiry = navExpiry;
        this.navFavorites = navFavorites;
        this.navGuide = navGuide;
        this.navHome = navHome;
        this.navLogo = navLogo;
        this.navLogout = navLogout;
        this.navName = navName;
        this.navParental = navParental;
        this.navRefresh = navRefresh;
        this.navSettings = navSettings;
        this.navSupport = navSupport;
        this.navSupportText = navSupportText;
        this.searchInput = searchInput;
        this.tabAll = tabAll;
        this.tabFavorites = tabFavorites;
    }

    public static ActivityChannelsBinding bind( View rootView) {


        // Lookups run in alphabetical order of id name, so when several views are missing, the
        // exception names the alphabetically first one. For example, with both list and tabAll
        // absent, the message reports list.
        int id = AppResources.id.appLogo;
        ImageView appLogo = ViewBindings.findChildViewById(rootView, id);
        if (appLogo == null) {
            return throwMissingViewException(rootView.getResources().getResourceName(id));
        }


        id = AppResources.id.appTitle;
        TextView appTitle = ViewBindings.findChildViewById(rootView, id);
        if (appTitle == null) {
            return throwMissingViewException(rootView.getResources().getResourceName(id));
        }


        id = AppResources.id.btnVoiceSearch;
        ImageButton btnVoiceSearch = ViewBindings.findChildViewById(rootView, id);
        if (btnVoiceSearch == null) {
            return throwMissingViewException(rootView.getResources().getResourceName(id));
        }


        id = AppResources.id.channelCount;
        TextView channelCount = ViewBindings.findChildViewById(rootView, id);
        if (channelCount == null) {
            return throwMissingViewException(rootView.getResources().getResourceName(id));
        }


        // The root view itself is the drawer layout
        DrawerLayout drawerLayout = (DrawerLayout) rootView;

        // The DrawerLayout cast above runs before any further lookup. A root that is not a drawer
        // therefore fails with ClassCastException after appLogo through channelCount are found and
        // before emptyState is checked.
        id = AppResources.id.emptyState;
        TextView emptyState = ViewBindings.findChildViewById(rootView, id);
        if (emptyState == null) {
            return throwMissingViewException(rootView.getResources().getResourceName(id));
        }


        id = AppResources.id.festivalBannerCard;
        LinearLayout festivalBannerCard = ViewBindings.findChildViewById(rootView, id);
        if (festivalBannerCard == null) {
            return throwMissingViewException(rootView.getResources().getResourceName(id));
        }


        id = AppResources.id.festivalBannerImage;
        ImageView festivalBannerImage = ViewBindings.findChildViewById(rootView, id);
        if (festivalBannerImage == null) {
            return throwMissingViewException(rootView.getResources().getResourceName(id));
        }


        id = AppResources.id.festivalBannerText;
        TextView festivalBannerText = ViewBindings.findChildViewById(rootView, id);
        if (festivalBannerText == null) {
            return throwMissingViewException(rootView.getResources().getResourceName(id));
        }


        id = AppResources.id.festivalBannerTextWrap;
        LinearLayout festivalBannerTextWrap = ViewBindings.findChildViewById(rootView, id);
        if (festivalBannerTextWrap == null) {
            return throwMissingViewException(rootView.getResources().getResourceName(id));
        }


        id = AppResources.id.festivalBannerTitle;
        TextView festivalBannerTitle = ViewBindings.findChildViewById(rootView, id);
        if (festivalBannerTitle == null) {
            return throwMissingViewException(rootView.getResources().getResourceName(id));
        }


        id = AppResources.id.header;
        TextView header = ViewBindings.findChildViewById(rootView, id);
        if (header == null) {
            return throwMissingViewException(rootView.getResources().getResourceName(id));
        }


        // The variable's declared type adds a cast to the generic lookup result, so a view with
        // this id but a different class fails here with ClassCastException, not with the
        // missing-view message. The same holds for every lookup in bind.
        id = AppResources.id.list;
        RecyclerView list = ViewBindings.findChildViewById(rootView, id);
        if (list == null) {
            return throwMissingViewException(rootView.getResources().getResourceName(id));
        }


        id = AppResources.id.menuButton;
        ImageButton menuButton = ViewBindings.findChildViewById(rootView, id);
        if (menuButton == null) {
            return throwMissingViewException(rootView.getResources().getResourceName(id));
        }


        id = AppResources.id.navExpiry;
        TextView navExpiry = ViewBindings.findChildViewById(rootView, id);
        if (navExpiry == null) {
            return throwMissingViewException(rootView.getResources().getResourceName(id));
        }


        id = AppResources.id.navFavorites;
        LinearLayout navFavorites = ViewBindings.findChildViewById(rootView, id);
        if (navFavorites == null) {
            return throwMissingViewException(rootView.getResources().getResourceName(id));
        }


        id = AppResources.id.navGuide;
        LinearLayout navGuide = ViewBindings.findChildViewById(rootView, id);
        if (navGuide == null) {
            return throwMissingViewException(rootView.getResources().getResourceName(id));
        }


        id = AppResources.id.navHome;
        LinearLayout navHome = ViewBindings.findChildViewById(rootView, id);
        if (navHome == null) {
            return throwMissingViewException(rootView.getResources().getResourceName(id));
        }


        id = AppResources.id.navLogo;
        ImageView navLogo = ViewBindings.findChildViewById(rootView, id);
        if (navLogo == null) {
            return throwMissingViewException(rootView.getResources().getResourceName(id));
        }


        id = AppResources.id.navLogout;
        LinearLayout navLogout = ViewBindings.findChildViewById(rootView, id);
        if (navLogout == null) {
            return throwMissingViewException(rootView.getResources().getResourceName(id));
        }


        id = AppResources.id.navName;
        TextView navName = ViewBindings.findChildViewById(rootView, id);
        if (navName == null) {
            return throwMissingViewException(rootView.getResources().getResourceName(id));
        }


        id = AppResources.id.navParental;
        LinearLayout navParental = ViewBindings.findChildViewById(rootView, id);
        if (navParental == null) {
            return throwMissingViewException(rootView.getResources().getResourceName(id));
        }


        id = AppResources.id.navRefresh;
        LinearLayout navRefresh = ViewBindings.findChildViewById(rootView, id);
        if (navRefresh == null) {
            return throwMissingViewException(rootView.getResources().getResourceName(id));
        }


        id = AppResources.id.navSettings;
        LinearLayout navSettings = ViewBindings.findChildViewById(rootView, id);
        if (navSettings == null) {
            return throwMissingViewException(rootView.getResources().getResourceName(id));
        }


        id = AppResources.id.navSupport;
        LinearLayout navSupport = ViewBindings.findChildViewById(rootView, id);
        if (navSupport == null) {
            return throwMissingViewException(rootView.getResources().getResourceName(id));
        }


        id = AppResources.id.navSupportText;
        TextView navSupportText = ViewBindings.findChildViewById(rootView, id);
        if (navSupportText == null) {
            return throwMissingViewException(rootView.getResources().getResourceName(id));
        }


        id = AppResources.id.searchInput;
        EditText searchInput = ViewBindings.findChildViewById(rootView, id);
        if (searchInput == null) {
            return throwMissingViewException(rootView.getResources().getResourceName(id));
        }


        // The two tab buttons are separate fields with no grouping in the binding, so any notion
        // of a selected tab has to be kept by the caller.
        id = AppResources.id.tabAll;
        Button tabAll = ViewBindings.findChildViewById(rootView, id);
        if (tabAll == null) {
            return throwMissingViewException(rootView.getResources().getResourceName(id));
        }


        id = AppResources.id.tabFavorites;
        Button tabFavorites = ViewBindings.findChildViewById(rootView, id);
        if (tabFavorites == null) {
            return throwMissingViewException(rootView.getResources().getResourceName(id));
        }


        // rootView is cast again for the first slot; both casts target the same object, so
        // rootView and drawerLayout end up identical.
        return new ActivityChannelsBinding((DrawerLayout) rootView, appLogo, appTitle, btnVoiceSearch, channelCount, drawerLayout, emptyState, festivalBannerCard, festivalBannerImage, festivalBannerText, festivalBannerTextWrap, festivalBannerTitle, header, list, menuButton, navExpiry, navFavorites, navGuide, navHome, navLogo, navLogout, navName, navParental, navRefresh, navSettings, navSupport, navSupportText, searchInput, tabAll, tabFavorites);
    }

    /**
     * Never returns normally. Because a missing view is reported as NullPointerException, a catch
     * for that type around bind would also catch unrelated null dereferences in the same block.
     */
    private static ActivityChannelsBinding throwMissingViewException(String id) {
        throw new NullPointerException("Missing required view with ID: ".concat(id));
    }
}
