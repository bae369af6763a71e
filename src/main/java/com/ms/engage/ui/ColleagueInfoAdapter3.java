package com.ms.engage.ui;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ms.engage.ColorResources;
import com.ms.engage.R;
import com.ms.engage.ViewIds;
import com.ms.engage.model.FeedSections;
import com.ms.engage.model.MailException;
import com.ms.engage.model.TaskException;
import com.ms.engage.model.TreeNode;
import com.ms.engage.model.UserProfile;
import com.ms.engage.utils.DateTimeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Profile-info list of the newer servers: every section of the colleague's profile is a header
 * row followed by one row per field. Fields that name a colleague (a node whose tag holds a felix
 * id) link to that colleague's profile. On the user's own profile (editable) a header opens
 * EditProfileScreen for its section.
 */
public class ColleagueInfoAdapter3 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_FIELD = 1;
    /** Request code of the section editor, the one the profile screen reloads on. */
    private static final int EDIT_SECTION = 1515;

    private final ArrayList<FeedSections> sections;
    private final ColleagueProfileView parentView;
    private final UserProfile colleague;
    private final ColleagueInfoFragment fragment;
    private boolean filterEnabled;
    /** One entry per row: a FeedSections for a header, the field object otherwise. */
    private final ArrayList<Object> rows = new ArrayList<>();

    public ColleagueInfoAdapter3(ArrayList<FeedSections> sections, ColleagueProfileView parentView, UserProfile colleague,
                                 boolean filterEnabled, ColleagueInfoFragment fragment) {
        this.sections = sections;
        this.parentView = parentView;
        this.colleague = colleague;
        this.filterEnabled = filterEnabled;
        this.fragment = fragment;
        buildRows();
    }

    private void buildRows() {
        rows.clear();
        for (FeedSections section : sections) {
            List<?> items = section.getItems();
            // Read-only profiles leave out sections with nothing to show.
            if (!filterEnabled && !hasContent(items))
                continue;
            rows.add(section);
            for (Object item : items) {
                if (filterEnabled || !describe(item).isEmpty())
                    rows.add(item);
            }
        }
    }

    private boolean hasContent(List<?> items) {
        for (Object item : items) {
            if (!describe(item).isEmpty())
                return true;
        }
        return false;
    }

    /** The nodes a field row shows: the node itself, or the entries of a grouped field. */
    private static List<TreeNode> nodesOf(Object item) {
        ArrayList<TreeNode> nodes = new ArrayList<>();
        if (item instanceof TreeNode) {
            nodes.add((TreeNode) item);
        } else if (item instanceof TaskException) {
            nodes.addAll(((TaskException) item).errors);
        } else if (item instanceof MailException) {
            nodes.addAll(((MailException) item).failures);
        }
        return nodes;
    }

    /** The plain text of a field, "" when it has no value. */
    private static String describe(Object item) {
        StringBuilder text = new StringBuilder();
        for (TreeNode node : nodesOf(item)) {
            if (node.label != null && !node.label.trim().isEmpty() && !"0".equals(node.label))
                text.append(node.label);
            for (TreeNode child : node.children) {
                if (child.label != null && !child.label.trim().isEmpty())
                    text.append(child.label);
            }
        }
        return text.toString();
    }

    public ColleagueProfileView getParentView() {
        return parentView;
    }

    public void setFilterEnabled(boolean filterEnabled) {
        this.filterEnabled = filterEnabled;
        buildRows();
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // a field node is a FeedSections too (TreeNode): only the sections themselves are headers
        return sections.contains(rows.get(position)) ? TYPE_HEADER : TYPE_FIELD;
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_HEADER)
            return new HeaderViewHolder(inflater.inflate(R.layout.colleague_info_expandable_header_layout, parent, false), this);
        return new ProfileViewHolder(inflater.inflate(R.layout.colleague_info_expandable_child_layout, parent, false), this);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object row = rows.get(position);
        if (holder instanceof HeaderViewHolder) {
            bindHeader((HeaderViewHolder) holder, (FeedSections) row);
        } else {
            bindField((ProfileViewHolder) holder, row);
        }
    }

    private void bindHeader(HeaderViewHolder holder, final FeedSections section) {
        holder.headerLabel.setText(section.title != null ? section.title : section.subtitle);
        if (filterEnabled) {
            holder.editButton.setVisibility(View.VISIBLE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(parentView, EditProfileScreen.class);
                    intent.putExtra("key", section.sectionKey);
                    parentView.isExternalLaunch = true;
                    if (fragment != null && fragment.isAdded())
                        fragment.startActivityForResult(intent, EDIT_SECTION);
                    else
                        parentView.startActivityForResult(intent, EDIT_SECTION);
                }
            });
        } else {
            holder.editButton.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(null);
        }
    }

    private void bindField(ProfileViewHolder holder, Object item) {
        List<TreeNode> nodes = nodesOf(item);
        int linkColor = parentView.getResources().getColor(ColorResources.theme_color);
        SpannableStringBuilder value = new SpannableStringBuilder();
        String label = "";
        for (TreeNode node : nodes) {
            if (label.isEmpty() && node.code != null)
                label = node.code;
            if ("kid".equals(node.name)) {
                // A list of colleagues (for example direct reports): one linked name a line.
                for (TreeNode child : node.children) {
                    if (child.label == null || child.label.trim().isEmpty())
                        continue;
                    appendLine(value, child.label, child.tag != null && !child.tag.isEmpty()
                            ? new ColleagueClickHandler(child, this, linkColor) : null);
                }
            } else if (node.label != null && !node.label.trim().isEmpty()) {
                String text = node.label;
                if ("date".equals(node.description))
                    text = formatDate(node.label);
                appendLine(value, text, node.tag != null && !node.tag.isEmpty()
                        ? new ColleagueNameLinkSpan(node, holder.itemView, holder) : null);
            }
        }
        holder.label.setText(label);
        holder.label.setVisibility(label.isEmpty() ? View.GONE : View.VISIBLE);
        holder.value.setText(value);
        holder.value.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private static void appendLine(SpannableStringBuilder builder, String text, ClickableSpan span) {
        if (builder.length() > 0)
            builder.append('\n');
        int start = builder.length();
        builder.append(Html.fromHtml(text).toString());
        if (span != null)
            builder.setSpan(span, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /** Dates come in seconds or milliseconds; "0" means unset and the year 1910 means no year. */
    private static String formatDate(String value) {
        if ("0".equals(value.trim()))
            return "";
        try {
            String millis = value.length() <= 10 ? value + "000" : value;
            return DateTimeUtils.formatEventDate(Long.parseLong(millis)).replace(", 1910", "");
        } catch (Exception e) {
            return value;
        }
    }

    /** A section title row. */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public final ColleagueInfoAdapter3 adapter;
        final TextView headerLabel;
        final View editButton;

        HeaderViewHolder(View itemView, ColleagueInfoAdapter3 adapter) {
            super(itemView);
            this.adapter = adapter;
            headerLabel = (TextView) itemView.findViewById(ViewIds.header_label);
            editButton = itemView.findViewById(ViewIds.edit);
        }
    }

    /** A field row: its name and its value, names of colleagues linked. */
    public static class ProfileViewHolder extends RecyclerView.ViewHolder {
        public final ColleagueInfoAdapter3 adapter;
        final TextView label;
        final TextView value;

        ProfileViewHolder(View itemView, ColleagueInfoAdapter3 adapter) {
            super(itemView);
            this.adapter = adapter;
            label = (TextView) itemView.findViewById(ViewIds.exp_edu_label_1);
            value = (TextView) itemView.findViewById(ViewIds.exp_edu_1);
            // one label and its value a row: the older list's other entry lines take no room
            ViewGroup lines = (ViewGroup) label.getParent();
            for (int i = 0; i < lines.getChildCount(); i++)
                if (lines.getChildAt(i) != label && lines.getChildAt(i) != value)
                    lines.getChildAt(i).setVisibility(View.GONE);
        }
    }

    /** A link drawn in the given colour without underline; subclasses act in onClick3. */
    public static class DefaultClickableSpan extends ClickableSpan {
        private final int color;

        public DefaultClickableSpan(int color) {
            this.color = color;
        }

        public void onClick3(View view) {
        }

        @Override
        public void onClick(View view) {
            onClick3(view);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(color);
            ds.setUnderlineText(false);
        }
    }
}
