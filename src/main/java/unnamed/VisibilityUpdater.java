/*
 * Runnable that sets the manager's view visibility. With no network the view is hidden; otherwise
 * it is hidden when bit 0 of config.width is set, and shown when the stored visibility is 0.
 */
package unnamed;

final class VisibilityUpdater implements Runnable {
   final AppWallManager owner;

   VisibilityUpdater(AppWallManager owner) {
      this.owner = owner;
   }

   @Override
   public final void run() {
      if(this.owner.view != null) {
         if(DeviceInfo.getNetworkType() < 0) {
            // 4 is View.INVISIBLE and 0 is View.VISIBLE; with a network, a nonzero stored
            // visibility and bit 0 clear, the view is left unchanged.
            this.owner.view.setVisibility(4);
         } else {
            if(this.owner.visibility == 0) {
               this.owner.view.setVisibility(0);
            }

            if((this.owner.config.width & 1) > 0) {
               this.owner.view.setVisibility(4);
            } else if(this.owner.visibility == 0) {
               this.owner.view.setVisibility(0);
            }
         }
      }

   }
}
