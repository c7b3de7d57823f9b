/*
 * Utilities over flat lists of BusinessTypeBean in which a child's pid equals its parent's tid. A
 * level is built by filtering children of a parent, stamping the level, seeding names and ids for
 * top-level beans or joining them onto the parent's for lower ones, and marking which beans have
 * children. Most methods change the beans in place and return the same list they were given. The
 * single shared instance holds no state.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.ralderia.merchant.android.business.businesstype.BusinessTypeBean;

import java.util.ArrayList;
import java.util.List;

public class BusinessTypeHelper {
    /**
     * Created lazily under the class lock; the context argument is not kept.
     */
    private static BusinessTypeHelper instance;

    private BusinessTypeHelper(Context context) {
    }

    public static synchronized BusinessTypeHelper getInstance(Context context) {
        if (instance == null) {
            instance = new BusinessTypeHelper(context);
        }
        return instance;
    }

    public List<BusinessTypeBean> filterByPid(String pid, List<BusinessTypeBean> all) {
        List<BusinessTypeBean> children = new ArrayList<>();
        // An empty or null parent id returns an empty list without scanning.
        if (TextUtils.isEmpty(pid)) {
            return children;
        }
        for (BusinessTypeBean b : all) {
            if (pid.equals(b.getPid())) {
                children.add(b);
            }
        }
        return children;
    }

    /**
     * 填充级别
     *
     * @param level  级别
     * @param bs 当前业务范围
     */
    public List<BusinessTypeBean> setLevel(String level, List<BusinessTypeBean> bs) {
        for (BusinessTypeBean b : bs) {
            if (b == null) {
                continue;
            }
            b.setLevel(level);
        }
        return bs;
    }

    /**
     * 填充所有名称以及id
     *
     * @param bs 当前业务范围
     */
    public List<BusinessTypeBean> fillNamesAndIds(List<BusinessTypeBean> bs) {
        for (BusinessTypeBean b : bs) {
            if (b == null) {
                continue;
            }

            // Top-level beans start their path with their own name and tid, which joinNamesAndIds
            // then extends.
            b.setNames(b.getName());
            b.setIds(b.getTid());
        }
        return bs;
    }

    /**
     * 拼接所有名称以及id
     */
    public List<BusinessTypeBean> joinNamesAndIds(List<BusinessTypeBean> upper, List<BusinessTypeBean> lower) {
        // Parents need their paths set first; e.g. parent names "Food", ids "3" and child "Tea"
        // with tid "7", pid "3" give the child "Food,Tea" and "3,7".
        for (BusinessTypeBean p : upper) {
            if (p == null) {
                continue;
            }

            for (BusinessTypeBean c : lower) {
                if (c == null) {
                    continue;
                }
                // Beans without a parent id, or parents without a tid, cannot be linked and are
                // skipped.
                if (StringUtil.isEmpty(c.getPid()) ||
                        StringUtil.isEmpty(p.getTid())) {
                    continue;
                }
                if (c.getPid().equals(p.getTid())) {
                    c.setNames(p.getNames() + "," + c.getName());
                    c.setIds(p.getIds() + "," + c.getTid());
                }
            }
        }
        return lower;
    }

    /**
     * 设置是否有子集
     *
     * @param flag 是否有子集
     * @param bs   当前业务范围
     */
    public List<BusinessTypeBean> setHasChildren(boolean flag, List<BusinessTypeBean> bs) {
        for (BusinessTypeBean b : bs) {
            if (b == null) {
                continue;
            }
            b.setHasChild(flag);
        }
        return bs;
    }

    /**
     * 根据所有业务范围确定当前项是否有子集
     *
     * @param cur    当前业务范围
     * @param ans    所有的业务范围
     */
    public List<BusinessTypeBean> updateHasChildren(List<BusinessTypeBean> cur, List<BusinessTypeBean> ans) {
        for (BusinessTypeBean b : cur) {
            if (b == null) {
                continue;
            }
            boolean f = false;
            for (BusinessTypeBean a : ans) {
                if (a == null) {
                    continue;
                }
                // A bean has children as soon as any bean in the full list names its tid as pid.
                if (a.getPid().equals(b.getTid())) {
                    f = true;
                    break;
                }
            }
            b.setHasChild(f);
        }
        return cur;
    }

    public int findCheckedIndex(List<BusinessTypeBean> current) {
        for (int i = 0; i < current.size(); ++i) {
            if (current.get(i).isCheck()) {
                return i;
            }
        }
        // Returns 0 when nothing is checked, so callers scroll to the top.
        return 0;
    }

    /**
     * Returns null for a null or empty list; otherwise checks every bean whose tid equals the
     * given one and unchecks the rest.
     */
    public List<BusinessTypeBean> checkByTid(String tid, List<BusinessTypeBean> beans) {
        List<BusinessTypeBean> ret = null;

        if (beans != null && beans.size() > 0) {
            for (BusinessTypeBean b : beans) {
                if (b == null) {
                    continue;
                }
                if (b.getTid().equals(tid)) {
                    b.setCheck(true);
                } else {
                    b.setCheck(false);
                }
            }

            ret = beans;
        }

        return ret;
    }
}
