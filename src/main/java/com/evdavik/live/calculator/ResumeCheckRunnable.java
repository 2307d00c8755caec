/*
 * Refreshes the owner's ad state first, so canShow sees the updated state, then reloads the banner
 * list only when banner looping is on.
 */
package com.evdavik.live.calculator;

final class ResumeCheckRunnable implements Runnable
{
    final AdManager owner;

    ResumeCheckRunnable(final AdManager owner)
    {
        this.owner = owner;
    }

    @Override
    public final void run()
    {
        owner.refreshAdState();

        if(owner.loopBanners && owner.canShow()) {
            owner.loadBannerList();
        }
    }
}
